/*
 * Accepts names that contain no dot, or that end in ".backup"; "a.jpg" is rejected and
 * "a.b.backup" is accepted.
 */
package com.baidu.privacy.modal;

import java.io.File;
import java.io.FilenameFilter;

class NoExtensionFilter implements FilenameFilter
{
  final IntrusionHandlerCallback owner;

  NoExtensionFilter(IntrusionHandlerCallback owner)
  {
    this.owner = owner;
  }

  public boolean accept(File dir, String name)
  {
    return (name.indexOf('.') == -1) || (name.endsWith(".backup"));
  }
}
