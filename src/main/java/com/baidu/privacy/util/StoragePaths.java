/*
 * Fixed string paths for the app's folders under a privatevault directory on external storage.
 */
package com.baidu.privacy.util;

import android.os.Environment;

public class StoragePaths {
    
    /**
     * Computed once, when the class loads, from the external storage directory at that moment;
     * each constant below is ROOT plus a subfolder name.
     */
    public static final String ROOT      = Environment
                                               .getExternalStorageDirectory()
                                               .getPath() + "/privatevault/";
    /**
     * Folder paths here end with a slash, so a file name can be appended directly.
     */
    public static final String BACKUP = ROOT + "backup/";
    
    public static final String NETWORK_BACKUP = ROOT + "networkbackup/";
    
    public static final String CALL_BACKUP = ROOT + "callbackup/";
    
    public static final String LINMAN_BACKUP = ROOT + "linmanbackup/";
    
    public static final String SMS_BACKUP = ROOT + "smsbackup/";
    
    public static final String SHORTCUT_THEMEPACK = ROOT + "shortcut_themepack/";
    
    public static final String SYSTEM_BACKUP = ROOT + "systembackup/";
    
    public static final String IMG_DOWNLOAD = ROOT + "img_download/";

    public static final String TOOLBOX_DEX = ROOT + "toolbox_dex/";

    public static final String APK_DOWNLOADER = ROOT + "apkdownloader/";

    public static final String LOGS    = ROOT + "logs/";

    public static final String CONFIG    = ROOT + "config/";

    public static final String APP_HISTORY = ROOT + "apphistory/";

    public static final String CLAIM_TEMP = ROOT + "claim_temp/";
    
    public static final String TEMP    = ROOT + "temp/";

    public static final String SPACE   = ROOT + "space/";

    public static final String TAG_PATCH = ROOT + "tag_patch/";

    /**
     * Unlike its neighbours this path has no trailing slash, so callers must add one before
     * appending a file name.
     */
    public static final String THIRD_PARTY_APP = ROOT + "thirdpartyapp";
    
    public static final String PHONE_LABEL = ROOT + "phone_label/";
    
    public static final String BDPASSPORT = ROOT + "bdpassport/";
}
