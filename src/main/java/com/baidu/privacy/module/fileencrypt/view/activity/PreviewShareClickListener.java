/*
 * Shows the layout above the buttons, then starts FileEncryptManager on FileListManager's pending
 * list, with the preview activity as the listener. Last, it marks a decryption as in progress.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.privacy.module.fileencrypt.FileEncryptManager;
import com.baidu.privacy.module.fileencrypt.FileListManager;

import java.util.List;

class PreviewShareClickListener implements View.OnClickListener
{
    final PrivacyIVAPreViewActivity activity;

    PreviewShareClickListener(PrivacyIVAPreViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.aboveBtnLayout.setVisibility(View.VISIBLE);
        List fileList = FileListManager.getInstance().getPendingList();
        // The listener is set before start so that callbacks from this run reach the activity.
        FileEncryptManager.getInstance().setListener(this.activity);
        FileEncryptManager.getInstance().start(this.activity, fileList);
        this.activity.decryptInProgress = true;
    }
}
