/*
 * Orders EncryptFileInfo items by getType, breaking ties with getFileName, both ascending; with
 * equal types, names "b" and "a" sort as "a", "b".
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class NameThenPathComparator
  implements Comparator
{
  public int compare(Object first, Object second)
  {
    return compareByNameThenPath((EncryptFileInfo)first, (EncryptFileInfo)second);
  }

  public int compareByNameThenPath(EncryptFileInfo first, EncryptFileInfo second)
  {
    int i = first.getType().compareTo(second.getType());
    if (i == 0)
      i = first.getFileName().compareTo(second.getFileName());
    return i;
  }
}
