package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class DescendingLongComparator
  implements Comparator
{
  public int compare(Object first, Object second)
  {
    return compareDescending((EncryptFileInfo)first, (EncryptFileInfo)second);
  }

  public int compareDescending(EncryptFileInfo first, EncryptFileInfo second)
  {
    // Arguments are swapped so the newest encryption time sorts first: times 100 and 300 order as 300, 100.
    Long secondTime = new Long(second.getEncryptTime());
    Long firstTime = new Long(first.getEncryptTime());
    return secondTime.compareTo(firstTime);
  }
}
