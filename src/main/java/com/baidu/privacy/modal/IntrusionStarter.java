/*
 * Starts protecting a file for an intrusion: first saves a setting that marks an intrusion as
 * present, then passes the path, a FilePathHolder wrapping the package name, and the callback to
 * the configured encryptFile.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.intrusion.FilePathHolder;
import com.baidu.privacy.util.AppSettings;

public class IntrusionStarter
{
  public static void saveIntrusion(String path, String packageName, EncryptCallback callback)
  {
    AppSettings.getInstance().saveSetting(AppMain.getInstance(), "HAVESBINTRUSION", "havesbintrusion");
    AppMain.getComponents().config.encryptFile(path, new FilePathHolder(packageName), callback);
  }
}
