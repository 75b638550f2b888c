/*
 * Lists the folders of encrypted files, showing each row with three cover thumbnails and a "name
 * (count)" title. Its data comes from AppMain.getComponents().fileEncryption. When hasFolders() is
 * true, an extra row at position 0 stands for EncryptMediaManager.commonFolder, takes its previews
 * and count from all files, and shifts every later position by one into items. Covers load through
 * ImageResizer, and the futures stored in FolderViewHolder are cancelled before new loads start in
 * a recycled row.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.EncryptMediaManager;
import com.baidu.privacy.module.fileencrypt.presenter.MediaDetailPresenter;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.imageload.RecyclingImageView;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.MimeTypeUtil;

import java.util.List;
import java.util.concurrent.Future;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private ImageResizer imageLoader;
    private MediaDetailPresenter listener;

    public FolderAdapter(Context context, List items, MediaDetailPresenter listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        imageLoader = ImageResizer.getInstance(context);
        imageLoader.setPlaceholderResource(R.drawable.pic_no_pic);
    }

    @Override
    public int getCount() {
        // Example: with hasFolders() true and 4 folders in items, there are 5 rows, and row 0 is
        // the common folder.
        return AppMain.getComponents().fileEncryption.hasFolders() ? (items.size() + 1) : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Example: with hasFolders() true, position 3 returns items.get(2); otherwise it returns
        // items.get(3).
        return AppMain.getComponents().fileEncryption.hasFolders() ?
                position == 0 ? EncryptMediaManager.commonFolder : items.get(position - 1) : items
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FolderViewHolder holder;
        if (view == null) {
            holder = new FolderViewHolder();
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, and the ListView adds the row itself.
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.list_item, parent, false);
            holder.cover1 = (RecyclingImageView) view.findViewById(R.id.id_path_icon);
            holder.cover2 = (RecyclingImageView) view.findViewById(R.id.id_path_icon_middle);
            holder.cover3 = (RecyclingImageView) view.findViewById(R.id.id_path_icon_bottom);
            holder.title = ((TextView) view.findViewById(R.id.id_path_item));
            view.setTag(holder);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        List files;
        if (AppMain.getComponents().fileEncryption.hasFolders()) {
            if (position == 0) {
                // Row 0 takes its preview files from getTopItems over the whole file list.
                files = AppMain.getComponents().fileEncryption.getTopItems(AppMain
                        .getComponents().fileEncryption.getAllFiles());
            } else {
                files = AppMain.getComponents().fileEncryption.getPreviewItems(((String) getItem(position)));
            }
        } else {
            files = AppMain.getComponents().fileEncryption.getPreviewItems(((String) getItem(position)));
        }
        // With fewer than three previews, the first file's thumbnail fills all three covers, and
        // only image and video types are handled.
        if (files.size() < 3) {
            // The mime type comes from the lower-cased text after the last dot, so "Photo.JPG" is
            // looked up as "jpg".
            String type = MimeTypeUtil.getMimeType(((String) files.get(0)).substring(((String) files.get(0)).lastIndexOf(".") + 1).toLowerCase());
            if (type.startsWith("image")) {
                // The old loads are cancelled first so that a recycled row stops fetching covers
                // for the folder it showed before.
                cancelLoad(holder.future1);
                cancelLoad(holder.future2);
                cancelLoad(holder.future3);
                holder.future1 = loadImage((String) files.get(0), holder.cover1);
                holder.future2 = loadImage((String) files.get(0), holder.cover2);
                holder.future3 = loadImage((String) files.get(0), holder.cover3);
            } else if (type.startsWith("video")) {
                cancelLoad(holder.future1);
                cancelLoad(holder.future2);
                cancelLoad(holder.future3);
                holder.future1 = loadVideo((String) files.get(0), holder.cover1);
                holder.future2 = loadVideo((String) files.get(0), holder.cover2);
                holder.future3 = loadVideo((String) files.get(0), holder.cover3);
            }
        } else if (files.size() >= 3) {
            // With three or more previews, each cover shows its own file, and loadThumbnail
            // chooses the loader by that file's type.
            cancelLoad(holder.future1);
            cancelLoad(holder.future2);
            cancelLoad(holder.future3);
            holder.future1 = loadThumbnail((String) files.get(0), holder.cover1);
            holder.future2 = loadThumbnail((String) files.get(1), holder.cover2);
            holder.future3 = loadThumbnail((String) files.get(2), holder.cover3);
        }

        // The title shows just the name part of the folder path, as returned by
        // AppHelper.getFileName.
        String path = AppHelper.getInstance().getFileName(((String) getItem(position)));
        int size;
        // Row 0 counts all files, while every other row counts the list that getFilesByFolder maps
        // to that folder's path.
        if (AppMain.getComponents().fileEncryption.hasFolders()) {
            if (position == 0) {
                size = AppMain.getComponents().fileEncryption.getAllFiles().size();
            } else {
                size = ((List) AppMain.getComponents().fileEncryption.getFilesByFolder()
                        .get(((String) getItem(position)))).size();
            }
        } else {
            size = ((List) AppMain.getComponents().fileEncryption.getFilesByFolder()
            .get(((String) getItem(position)))).size();
        }
        // Example: a folder named Camera with 12 files shows as "Camera (12)".
        holder.title.setText(path + " (" + size + ")");


        return view;
    }


    /**
     * A null future is allowed, for covers that never started a load; cancel(false) does not
     * interrupt a load that is already running.
     */
    private void cancelLoad(Future holder) {
        if (holder != null) {
            holder.cancel(false);
        }
    }

    /**
     * The thumbnail size comes from CryptoParams, matching the size FileGridAdapter uses.
     */
    private Future loadImage(String path, RecyclingImageView imageView) {
        return imageLoader.loadLocalImage(path, CryptoParams.getInstance(context).getThumbWidth(),
                CryptoParams.getInstance(context).getThumbHeight(), imageView);

    }

    private Future loadVideo(String path, RecyclingImageView imageView) {
        return imageLoader.loadLocalVideo(path, CryptoParams.getInstance(context).getThumbWidth(),
                CryptoParams.getInstance(context).getThumbHeight(), imageView);
    }

    /**
     * Audio sets the music picture at once and returns null, so no future is kept; any other
     * unmatched type also returns null and leaves the view unchanged.
     */
    private Future loadThumbnail(String path, RecyclingImageView imageView) {
        String mimeType = MimeTypeUtil.getMimeType
                (path.substring(path.lastIndexOf(".") + 1).toLowerCase());
        if (mimeType.startsWith("image")) {
            return loadImage(path, imageView);
        } else if (mimeType.startsWith("audio")) {
            imageView.setImageResource(R.drawable.music_pic);
        } else if (mimeType.startsWith("video")) {
            return loadVideo(path, imageView);
        }
        return null;
    }

}
