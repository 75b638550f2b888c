package com.baidu.privacy.modal;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

class NameSetFilter2 implements FilenameFilter
{
  final IntrusionHandlerCallback owner;
  final Set names;

  NameSetFilter2(IntrusionHandlerCallback paramIntrusionHandlerCallback, Set paramSet)
  {
    this.owner = paramIntrusionHandlerCallback;
    this.names = paramSet;
  }

  /**
   * Drops the last extension and lowercases, so "X.backup" matches the entry "x" added by
   * syncFolder.
   */
  public boolean accept(File paramFile, String paramString)
  {
    int i = paramString.lastIndexOf('.');
    if (-1 != i)
      paramString = paramString.substring(0, i);
    return this.names.contains(paramString.toLowerCase());
  }
}
