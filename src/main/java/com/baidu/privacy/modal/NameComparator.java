package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class NameComparator
  implements Comparator
{
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByName((EncryptFileInfo)paramObject1, (EncryptFileInfo)paramObject2);
  }

  public int compareByName(EncryptFileInfo paramEncryptFileInfo1, EncryptFileInfo paramEncryptFileInfo2)
  {
    // Orders by type only; equal types compare as 0, so a stable sort keeps their order.
    return paramEncryptFileInfo1.getType().compareTo(paramEncryptFileInfo2.getType());
  }
}
