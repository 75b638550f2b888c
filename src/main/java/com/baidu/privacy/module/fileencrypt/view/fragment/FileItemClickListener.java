/*
 * Item click handler for FileFragment that opens the tapped file.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.security.datareport.DataReporter;

class FileItemClickListener implements AdapterView.OnItemClickListener {

    final FileFragment fragment;

    FileItemClickListener(FileFragment fileFragment) {
        fragment = fileFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        DataReporter.getInstance().report(1080, new Object[]{1080005, 4});
        // Flagged before opening, so that when the fragment resumes after the file viewer,
        // onResume cancels the encrypt run.
        fragment.needsRefresh = true;
        fragment.presenter.openFile(position);
    }

}
