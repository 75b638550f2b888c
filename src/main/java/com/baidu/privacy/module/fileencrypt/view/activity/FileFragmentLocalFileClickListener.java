/*
 * Handles the tap that opens the local file picker. It first resets the presenter and closes the
 * menu. It then starts LocalFileActivity only when SafeBoxManager reports at least one box;
 * otherwise it shows the cannot-read-SD snackbar for 2000 ms.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.modal.encryptfile.SafeBoxManager;
import com.baidu.privacy.util.SnackbarUtils;
import com.baidu.security.datareport.DataReporter;

class FileFragmentLocalFileClickListener implements View.OnClickListener {
    final FileFragmentActivity activity;

    FileFragmentLocalFileClickListener(FileFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.presenter.resetState();
        activity.setMenuOpen(false);
        // A box count of zero or less is treated as unreadable storage, so the picker is not
        // started and no report is sent.
        if (SafeBoxManager.getInstance(activity).getBoxCount() > 0) {
            DataReporter.getInstance().report(1080, new Object[]{1080023, 4});
            Intent intent = new Intent(activity, LocalFileActivity.class);
            activity.startActivity(intent);
        } else {
            SnackbarUtils.showSnackbar(activity, activity.getString(R.string.cannot_read_SD),
                    (short)2000, activity);
        }
    }
}
