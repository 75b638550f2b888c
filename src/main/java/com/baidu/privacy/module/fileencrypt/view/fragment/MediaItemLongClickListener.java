package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * Long-click handler for the media grid that passes the position to the host activity.
 */
class MediaItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final ImageVedioAudioFragment fragment;

    MediaItemLongClickListener(ImageVedioAudioFragment mediaFragment) {
        fragment = mediaFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // the container activity processes the long click
        fragment.listener.onMediaLongClick(position);
        // Returning true consumes the long press, so MediaItemClickListener does not also fire and
        // open the item.
        return true;
    }

}
