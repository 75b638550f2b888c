/*
 * Orders EncryptFileInfo items ascending by getType through its compareTo; compare casts both
 * arguments, so other element types throw ClassCastException.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class NameComparator
  implements Comparator
{
  public int compare(Object first, Object second)
  {
    return compareByName((EncryptFileInfo)first, (EncryptFileInfo)second);
  }

  public int compareByName(EncryptFileInfo first, EncryptFileInfo second)
  {
    return first.getType().compareTo(second.getType());
  }
}
