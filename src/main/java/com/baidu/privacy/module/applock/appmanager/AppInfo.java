/*
 * Holds a snapshot of one installed package's metadata, read from a PackageInfo or copied field by
 * field from another AppInfo. It keeps two flag words. sysFlags holds the package's
 * ApplicationInfo flags and backs isSystemApp and isOnExternalStorage. myFlags holds its own bits,
 * set through setFlag: bit value 8 records whether the APK file existed at load time, and toString
 * reports 8 as mounted and 1 as enabled.
 */
package com.baidu.privacy.module.applock.appmanager;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.io.File;

public class AppInfo
{
    public int uid = -1;
    public String versionName;
    public int versionCode;
    public String packageName;
    public String sharedUserId;
    public long firstInstallTime = 0L;
    public long lastUpdateTime = 0L;
    private long myFlags = 0L;
    private long sysFlags = 0L;
    public String apkPath;
    public String appName;
    public Drawable icon;
    public long cacheSize = 0L;
    public long dataSize = 0L;

    public long lastUsedTime = 0L;

    public int usageCount = 0;

    /**
     * Clearing ANDs with the complement: flag 8 gives int 0xFFFFFFF7, which widens to a long with
     * all upper bits set, so only bit 8 is cleared.
     */
    public void setFlag(int flag, boolean set)
    {
        if (set)
            myFlags |= flag;
        else
            myFlags &= (flag ^ 0xFFFFFFFF);
    }

    /**
     * True if any bit of flag is set, so a mask of several bits matches when just one of them is
     * set.
     */
    public boolean hasFlag(int flag)
    {
        return (myFlags & flag) != 0L;
    }

    public AppInfo(PackageInfo pkgInfo)
    {
        loadFromPackage(pkgInfo);
    }

    public AppInfo(AppInfo appInfo)
    {
        this.uid = appInfo.uid;
        this.versionName = appInfo.versionName;
        this.versionCode = appInfo.versionCode;
        this.packageName = appInfo.packageName;
        this.sharedUserId = appInfo.sharedUserId;
        this.firstInstallTime = appInfo.firstInstallTime;
        this.lastUpdateTime = appInfo.lastUpdateTime;
        this.sysFlags = appInfo.sysFlags;
        this.myFlags = appInfo.myFlags;
        this.apkPath = appInfo.apkPath;
        // The assert runs only when assertions are enabled; the icon Drawable is shared by
        // reference, not duplicated.
        assert (appInfo.appName != null);
        this.appName = appInfo.appName;
        this.icon = appInfo.icon;

        this.cacheSize = appInfo.cacheSize;
        this.dataSize = appInfo.dataSize;
        this.lastUsedTime = appInfo.lastUsedTime;
        this.usageCount = appInfo.usageCount;
    }

    private void loadFromPackage(PackageInfo pkgInfo)
    {
        // applicationInfo must be non-null, since uid, flags and the APK path are all read from
        // it.
        uid = pkgInfo.applicationInfo.uid;
        versionName = pkgInfo.versionName;
        versionCode = pkgInfo.versionCode;
        packageName = pkgInfo.packageName;
        sharedUserId = pkgInfo.sharedUserId;
        firstInstallTime = pkgInfo.firstInstallTime;
        lastUpdateTime = pkgInfo.lastUpdateTime;
        sysFlags = pkgInfo.applicationInfo.flags;
        apkPath = pkgInfo.applicationInfo.sourceDir;

        File apk = new File(pkgInfo.applicationInfo.sourceDir);
        // File existence is checked once here and not refreshed later.
        setFlag(8, apk.exists());

    }

    public String getPackageName()
    {
        return packageName;
    }

    public int getUid()
    {
        return uid;
    }

    public boolean isSystemApp()
    {
        // Bit 1 is ApplicationInfo.FLAG_SYSTEM.
        return (sysFlags & 1L) == 1L;
    }

    public boolean isOnExternalStorage()
    {
        // Tests bit 0x80 of the copied ApplicationInfo flags.
        return (sysFlags & 0x80L) == 128L;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("pkgName: ").append(packageName);
        sb.append(", uid: ").append(uid);
        sb.append(", sharedUserId: ").append(sharedUserId);
        sb.append(", verName: ").append(versionName);
        sb.append(", verCode: ").append(versionCode);
        sb.append(", apk: ").append(apkPath);
        sb.append(", mounted: ").append(hasFlag(8));
        sb.append(", enabled: ").append(hasFlag(1));
        sb.append(", appName: ").append(appName);
        sb.append(", installTime: ").append(firstInstallTime);
        sb.append(", updateTime: ").append(lastUpdateTime);
        sb.append(", myflags: ").append(Long.toHexString(myFlags));
        sb.append(", sysflags: ").append(Long.toHexString(sysFlags));

        return sb.toString();
    }
}
