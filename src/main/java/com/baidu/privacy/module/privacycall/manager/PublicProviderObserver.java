/*
 * ContentObserver that asks the manager to reloadSysContacts on each change delivered through the
 * onChange that carries a Uri; the single-argument onChange and deliverSelfNotifications only
 * defer to the base class. With a non-null Handler, callbacks run on that handler's thread.
 */
package com.baidu.privacy.module.privacycall.manager;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * Reloads the system contacts when the observed content changes.
 * 
 */
public class PublicProviderObserver extends ContentObserver {
    final PrivacyCallManager loader;

    public PublicProviderObserver(PrivacyCallManager manager, Handler handler) {
        super(handler);
        this.loader = manager;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        loader.reloadSysContacts();
    }

}
