/*
 * Accepts a file when its name, with the last extension removed and lower-cased, is in the given
 * set; for example, "Photo.backup" becomes "photo".
 */
package com.baidu.privacy.modal;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

class NameSetFilter2 implements FilenameFilter
{
  final IntrusionHandlerCallback owner;
  final Set names;

  NameSetFilter2(IntrusionHandlerCallback owner, Set names)
  {
    this.owner = owner;
    this.names = names;
  }

  public boolean accept(File dir, String name)
  {
    int i = name.lastIndexOf('.');
    if (-1 != i)
      name = name.substring(0, i);
    return this.names.contains(name.toLowerCase());
  }
}
