/*
 * Routes clicks on the local file screen's controls to the activity: moving up a level or back to
 * the root, starting work on the selected files, and toggling select-all.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.MediaEncryptManager;
import com.baidu.security.datareport.DataReporter;

import java.util.List;

class LocalFileClickListener
  implements View.OnClickListener
{
  final LocalFileActivity activity;

  LocalFileClickListener(LocalFileActivity localFileActivity)
  {
    activity = localFileActivity;
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.back_relativelayout:
          activity.navigateUp();
          return;
      case R.id.imageView3:
          activity.handleBackToRoot();
          return;
        case R.id.btn_add_file:
        DataReporter.getInstance().report(1080, new Object[]{1080006, 4});
        activity.addButton.setText(R.string.button_under_encrypt);
        activity.bottomBar.setVisibility(View.VISIBLE);
        List encList = activity.fileManager.getCachedSelections();
        // The activity is registered as the manager's listener before start is called, so it is
        // already attached when the run begins.
        MediaEncryptManager.getInstance().setListener(activity);
        MediaEncryptManager.getInstance().start(activity, encList);
        activity.fromPauseFlag = true;
        return;
      case R.id.select_view:
        // Toggle: when every file is already selected the selection is cleared, otherwise all are
        // selected; the checkbox, the list and the add button are then redrawn to match.
        if (activity.fileManager.isAllSelected())
          activity.fileManager.clearSelection();
        else
          activity.fileManager.selectAll();
        activity.updateSelectView();
        activity.fileFragment.refreshList();
        activity.updateAddButton();
        return;
    }
  }
}
