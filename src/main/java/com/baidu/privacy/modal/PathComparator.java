/*
 * Orders EncryptFileInfo items ascending by getFileName through its compareTo; compare casts both
 * arguments, so other element types throw ClassCastException.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class PathComparator
  implements Comparator
{
  public int compare(Object first, Object second)
  {
    return compareByPath((EncryptFileInfo)first, (EncryptFileInfo)second);
  }

  public int compareByPath(EncryptFileInfo first, EncryptFileInfo second)
  {
    return first.getFileName().compareTo(second.getFileName());
  }
}
