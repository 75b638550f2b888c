package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class AscendingLongComparator
  implements Comparator
{
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareAscending((EncryptFileInfo)paramObject1, (EncryptFileInfo)paramObject2);
  }

  public int compareAscending(EncryptFileInfo paramEncryptFileInfo1, EncryptFileInfo paramEncryptFileInfo2)
  {
    // Smallest file size first; sizes 200 and 100 order as 100, 200.
    Long localLong1 = new Long(paramEncryptFileInfo1.getFileSize());
    Long localLong2 = new Long(paramEncryptFileInfo2.getFileSize());
    return localLong1.compareTo(localLong2);
  }
}
