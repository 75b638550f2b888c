package com.baidu.privacy.modal;

import java.io.File;
import java.io.FilenameFilter;

class NoExtensionFilter implements FilenameFilter
{
  final IntrusionHandlerCallback owner;

  NoExtensionFilter(IntrusionHandlerCallback paramIntrusionHandlerCallback)
  {
    this.owner = paramIntrusionHandlerCallback;
  }

  public boolean accept(File paramFile, String paramString)
  {
    // Accepts names with no dot, or ending in ".backup"; "a.jpg" is rejected.
    return (paramString.indexOf('.') == -1) || (paramString.endsWith(".backup"));
  }
}
