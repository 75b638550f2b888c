/*
 * Comparator over EncryptFileInfo that sorts by file size, smallest first; compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class AscendingLongComparator
  implements Comparator
{
  public int compare(Object first, Object second)
  {
    return compareAscending((EncryptFileInfo)first, (EncryptFileInfo)second);
  }

  public int compareAscending(EncryptFileInfo first, EncryptFileInfo second)
  {
    // Smallest file size first; sizes 200 and 100 order as 100, 200.
    Long firstSize = new Long(first.getFileSize());
    Long secondSize = new Long(second.getFileSize());
    // Long.compareTo gives the order without subtracting two sizes, which could overflow.
    return firstSize.compareTo(secondSize);
  }
}
