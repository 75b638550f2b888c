package com.baidu.privacy.modal;

import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;

import java.util.Comparator;

final class PathComparator
  implements Comparator
{
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByPath((EncryptFileInfo)paramObject1, (EncryptFileInfo)paramObject2);
  }

  public int compareByPath(EncryptFileInfo paramEncryptFileInfo1, EncryptFileInfo paramEncryptFileInfo2)
  {
    // Compares file names only, case-sensitively by String.compareTo, so "B" sorts before "a".
    return paramEncryptFileInfo1.getFileName().compareTo(paramEncryptFileInfo2.getFileName());
  }
}
