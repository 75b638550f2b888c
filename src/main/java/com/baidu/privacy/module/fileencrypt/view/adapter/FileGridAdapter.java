/*
 * Binds a list of IntrusionRecord2 entries to grid cells and picks each cell's look from the mime
 * type derived from the record's name. Images and videos get thumbnails loaded asynchronously
 * through ImageResizer at the CryptoParams thumbnail size, while audio gets a fixed music picture
 * with its file name and duration. The checkbox icon shows whether the record is in selectedItems,
 * which is read on every bind, so a change to it shows only when the cells are bound again. Taps
 * go through GridCheckClickListener and GridItemClickListener to the MediaDetailPresenter, and
 * each holder keeps its shown path and pending load so that a rebind can skip or cancel the old
 * work.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.presenter.MediaDetailPresenter;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.imageload.RecyclingImageView;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;
import com.baidu.privacy.ui.AppHelper;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Grid adapter showing media files with their selection state.
 */
public class FileGridAdapter extends BaseAdapter {
    private static final String TAG = FileGridAdapter.class.getSimpleName();
    private int lastPosition = 0;
    private int firstPosition = 0;
    /**
     * Entries must be IntrusionRecord2 objects, because getView casts every item to that type.
     */
    private List items;
    /**
     * The checked state is decided by contains(), so it depends on how IntrusionRecord2 defines
     * equality.
     */
    private List selectedItems;
    private LayoutInflater inflater = null;
    /**
     * Package-private so that GridItemClickListener can pass it to openPreview.
     */
    Context context;
    /**
     * Package-private so that both click listener classes can reach the presenter.
     */
    MediaDetailPresenter listener;

    private ImageResizer imageLoader;
    private FileSelectionListener selectionListener;

    /**
     * The placeholder is set on the instance that ImageResizer.getInstance returns, which
     * FolderAdapter obtains and configures in the same way.
     */
    public FileGridAdapter(Context context, List items, List selectedItems,
            MediaDetailPresenter listener, FileSelectionListener selectionListener) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.listener = listener;
        this.selectionListener = selectionListener;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageResizer.getInstance(context);
        imageLoader.setPlaceholderResource(R.drawable.pic_no_pic);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items shift in the list.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FileViewHolder2 holder;
        // The record name serves both as the path to load and as the identity stored in the image
        // tag.
        final String filePath = ((IntrusionRecord2) (getItem(position))).getName();
        AppHelper.getInstance().getRecordMimeType((IntrusionRecord2) (getItem(position)));
        // A mime type matching none of image, video or audio leaves the type-specific views as
        // they were, and only the selection state and listeners are updated.
        final String mimeType = AppHelper.getInstance().getMimeTypeFromName(((IntrusionRecord2) (getItem(position))).getName());

        if (view == null) {
            view = inflater.inflate(R.layout.grid_item, null);
            holder = new FileViewHolder2();
            holder.image = (RecyclingImageView) view.findViewById(R.id.id_item_image);
            holder.selectIcon = (ImageView) view.findViewById(R.id.id_item_select);
            holder.typeIcon = (ImageView) view.findViewById(R.id.file_type_tips);
            holder.timeText = (TextView) view.findViewById(R.id.file_time);
            holder.nameText = (TextView) view.findViewById(R.id.audio_file_name);
            holder.shadow = (RelativeLayout) view.findViewById(R.id.shandow);
            view.setTag(holder);
        } else {
            // Any recycled view went through the full bind below at least once, so its image tag
            // already holds a path.
            holder = ((FileViewHolder2) view.getTag());
            // Recycled view already bound to the same file: only refresh its state
            if (((String) (holder.image.getTag())).equals(filePath)) {
                if (mimeType.startsWith("image")) {
                    holder.typeIcon.setVisibility(View.GONE);
                    holder.shadow.setBackgroundColor(Color.TRANSPARENT);
                } else if (mimeType.startsWith("video")) {
                    holder.shadow.setBackgroundResource(R.drawable.video_shadow);
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.timeText.setText(AppHelper.getInstance()
                            .formatDuration(((IntrusionRecord2) (getItem(position))).getLength()));
                } else if (mimeType.startsWith("audio")) {
                    holder.typeIcon.setVisibility(View.GONE);
                    holder.shadow.setBackgroundColor(Color.TRANSPARENT);
                    holder.timeText.setText(AppHelper.getInstance().formatDuration(((IntrusionRecord2) (getItem(position))).getLength()));
                    holder.nameText.setText(AppHelper.getInstance().getFileNameFromUrl(((IntrusionRecord2) (getItem(position))).getName()));
                    holder.image.setImageResource(R.drawable.music_pic);
                }
                if (selectedItems.contains(getItem(position))) {
                    holder.selectIcon.setImageResource(R.drawable.video_checkbox_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.video_checkbox_unselect);
                }
                // The listeners are rebuilt even for the same file because its position may have
                // shifted since the last bind.
                holder.selectIcon.setOnClickListener(new GridCheckClickListener(this, position));
                holder.image.setOnClickListener(new GridItemClickListener(this, position));
                // Returning here keeps the thumbnail load from the earlier
                // bind, so no new load is started for a cell already showing this file.
                return view;
            }
        }

        // The tag is set before loading so that the next bind of this cell can compare its path in
        // the fast path above.
        holder.image.setTag(filePath);
        // This stays null for audio and unknown types, so the holder then stores no pending load.
        Future entryLoader = null;
        if (mimeType.startsWith("image")) {
            holder.typeIcon.setVisibility(View.GONE);
            holder.shadow.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setVisibility(View.INVISIBLE);
            holder.timeText.setVisibility(View.INVISIBLE);
            entryLoader = imageLoader
                    .loadLocalImage(((IntrusionRecord2) items.get(position)).getName(),
                            CryptoParams.getInstance(context).getThumbWidth(),
                            CryptoParams.getInstance(context).getThumbHeight(),
                            holder.image);

        } else if (mimeType.startsWith("video")) {
            holder.typeIcon.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.shadow.setBackgroundResource(R.drawable.video_shadow);
            holder.nameText.setVisibility(View.INVISIBLE);
            entryLoader = imageLoader
                    .loadLocalVideo(((IntrusionRecord2) items.get(position)).getName(),
                            CryptoParams.getInstance(context).getThumbWidth(),
                            CryptoParams.getInstance(context).getThumbHeight(),
                            holder.image);
            // The video duration comes from the record's length, formatted by AppHelper.
            holder.timeText.setText(AppHelper.getInstance().formatDuration(((IntrusionRecord2) (getItem(position))).getLength()));
        } else if (mimeType.startsWith("audio")) {
            holder.image.setImageResource(R.drawable.music_pic);
            holder.typeIcon.setVisibility(View.GONE);
            holder.nameText.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.VISIBLE);
            holder.shadow.setBackgroundColor(Color.TRANSPARENT);
            holder.nameText.setText(AppHelper.getInstance().getFileNameFromUrl(((IntrusionRecord2) (getItem(position))).getName()));
            holder.timeText.setText(AppHelper.getInstance().formatDuration(((IntrusionRecord2) (getItem(position))).getLength()));
        }

        // This mirrors the fast path, so the cell shows the same checkbox state whichever route it
        // takes.
        if (selectedItems.contains(getItem(position))) {
            holder.selectIcon.setImageResource(R.drawable.video_checkbox_select);
        } else {
            holder.selectIcon.setImageResource(R.drawable.video_checkbox_unselect);
        }

        holder.selectIcon.setOnClickListener(new GridCheckClickListener(this, position));
        holder.image.setOnClickListener(new GridItemClickListener(this, position));

        // Example: a cell showing a.jpg is rebound to b.mp4, so the b.mp4 load has already started
        // and the a.jpg future is cancelled here. cancel(false) stops a load that has not started
        // without interrupting one that is running.
        if (holder.future != null) {
            holder.future.cancel(false);
        }

        // It is kept so that a later rebind to a different file can cancel it.
        holder.future = entryLoader;
        return view;
    }

}
