package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class DescendingLongComparator
  implements Comparator
{
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareDescending((EncryptFileInfo)paramObject1, (EncryptFileInfo)paramObject2);
  }

  public int compareDescending(EncryptFileInfo paramEncryptFileInfo1, EncryptFileInfo paramEncryptFileInfo2)
  {
    // Arguments are swapped so the newest encryption time sorts first: times 100 and 300 order as 300, 100.
    Long localLong1 = new Long(paramEncryptFileInfo2.getEncryptTime());
    Long localLong2 = new Long(paramEncryptFileInfo1.getEncryptTime());
    return localLong1.compareTo(localLong2);
  }
}
