/*
 * Click handler for the image detail screen. It counts a page change, sends a report event, shows
 * the bottom bar, then starts a media encryption run over the non-common file list, with the
 * activity acting as the run's listener.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

class ImageDetailClickListener implements View.OnClickListener {

    final ImageDetailActivity activity;

    ImageDetailClickListener(ImageDetailActivity imageDetailActivity) {
        activity = imageDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.pageChangeCount++;
        DataReporter.getInstance().report(1080, new Object[]{1080006, 1});
        activity.bottomBar.setVisibility(View.VISIBLE);
        List list = AppMain.getComponents().fileEncryption.getNonCommonFiles();
        // The listener is set before start, so the activity is in place for any callbacks from the
        // run. fromPauseFlag is only set after the run has been started.
        MediaEncryptManager.getInstance().setListener(activity);
        MediaEncryptManager.getInstance().start(activity, list);
        activity.fromPauseFlag = true;
    }
}
