/*
 * Event for a single package, built by create with the type codes AppManager uses: 2 added, 3
 * removed, 4 replaced, 5 changed. uid is -1 when the broadcast has no EXTRA_UID.
 */
package com.baidu.privacy.module.applock.appmanager;

public class PackageChangeEvent extends AppEvent {

    public String pkgName;
    public int uid;

    public static PackageChangeEvent create(int type, String pkg, int uid) {
        PackageChangeEvent e = new PackageChangeEvent();
        e.type = type;
        e.pkgName = pkg;
        e.uid = uid;
        return e;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type: ").append(type);
        builder.append(", pkgName: ").append(pkgName);
        builder.append(", uid: ").append(uid);
        return builder.toString();
    }
}
