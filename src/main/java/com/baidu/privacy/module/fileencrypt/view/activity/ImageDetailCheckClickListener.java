/*
 * Toggles selection of the record shown on the image detail pager's current page. The record is
 * added to or removed from the activity's selectedItems, and the selected flag and checkbox icon
 * follow. When the activity's mapKey equals MediaPathUtil.DEFAULT_TAG, the toggle is also mirrored
 * into the fileEncryption component's per-folder selected lists, for each local media path.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.util.MediaPathUtil;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

import java.util.List;

class ImageDetailCheckClickListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    ImageDetailCheckClickListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int pos = activity.pager.getCurrentItem();
        // The pager's current index selects the item. An entry that is not an IntrusionRecord2
        // would throw ClassCastException here.
        IntrusionRecord2 item = (IntrusionRecord2) activity.items.get(pos);
        // For any other map key, only the activity's own selection changes; the per-folder lists
        // are left alone.
        if (!activity.mapKey.equals(MediaPathUtil.DEFAULT_TAG)) {
            if (activity.selectedItems.contains(item)) {
                activity.selectedItems.remove(item);
                activity.selected = false;
                activity.selectView.setImageResource(R.drawable.checkbox_unselected);
            } else {
                activity.selectedItems.add(item);
                activity.selected = true;
                activity.selectView.setImageResource(R.drawable.checkbox_selected);
            }
        } else {
            if (activity.selectedItems.contains(item)) {
                activity.selectedItems.remove(item);
                // On removal, a folder qualifies as soon as it has a files list. The item is then
                // removed from that folder's selected list if it is there.
                for (String key : MediaPathUtil.localMediaPaths) {
                    if (com.baidu.privacy.controler.AppMain.getComponents().fileEncryption.getFilesByFolder().get(key) != null) {
                        if (((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).contains(item)) {
                            ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).remove(item);
                        }
                    }

                }

                activity.selected = false;
                activity.selectView.setImageResource(R.drawable.checkbox_unselected);
            } else {
                activity.selectedItems.add(item);

                // On adding, the item goes only into the selected list of a folder whose files
                // list contains it. A folder with no files list is skipped.
                for (String key : MediaPathUtil.localMediaPaths) {
                    if (AppMain.getComponents().fileEncryption.getFilesByFolder().get(key) != null) {
                        if (((List) AppMain.getComponents().fileEncryption.getFilesByFolder().get(key)).contains(item)) {
                            ((List) AppMain.getComponents().fileEncryption.getSelectedByFolder().get(key)).add(item);
                        }
                    }

                }
                activity.selected = true;
                activity.selectView.setImageResource(R.drawable.checkbox_selected);
            }

        }

        // This runs after every branch, so the add button always reflects the selection just
        // changed.
        activity.updateAddButton();
    }
}
