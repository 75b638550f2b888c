package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class NameThenPathComparator
  implements Comparator
{
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByNameThenPath((EncryptFileInfo)paramObject1, (EncryptFileInfo)paramObject2);
  }

  public int compareByNameThenPath(EncryptFileInfo paramEncryptFileInfo1, EncryptFileInfo paramEncryptFileInfo2)
  {
    // Orders by type, then by file name within a type; paths are never compared.
    int i = paramEncryptFileInfo1.getType().compareTo(paramEncryptFileInfo2.getType());
    if (i == 0)
      i = paramEncryptFileInfo1.getFileName().compareTo(paramEncryptFileInfo2.getFileName());
    return i;
  }
}
