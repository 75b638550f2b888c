/*
 * Shows one file in the image detail pager, chosen by a path passed in through the arguments. The
 * path's MIME type picks the branch: pictures and videos are decoded by the activity's image
 * loader at CryptoParams' width and height, and audio gets a fixed music picture. The play icon's
 * clicks go to the activity when it is a click listener. On destroy, the drawable is dropped and
 * the data store is asked to schedule a collection.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.view.activity.ImageDetailActivity;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.imageload.RecyclingImageView;
import com.baidu.privacy.ui.AppHelper;

/**
 * The Fragment in ImageDetailActivity
 */
public class ImageDetailFragment extends Fragment {

    private String             path;
    private RecyclingImageView imageView;
    private ImageView          playIcon;
    private ImageResizer       imageLoader;

    /**
     * The path is stored under "image_path_string", which onCreate reads back. A fragment without
     * arguments gets a null path.
     */
    public static ImageDetailFragment newInstance(String imagePaths) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("image_path_string", imagePaths);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getArguments() != null ? getArguments().getString("image_path_string") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (RecyclingImageView) v.findViewById(R.id.imageView);
        playIcon = (ImageView) v.findViewById(R.id.imageView_play);
        return v;
    }

    /**
     * The whole display branch runs only inside an ImageDetailActivity, because it needs that
     * activity's image loader.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (ImageDetailActivity.class.isInstance(getActivity())
                && ImageDetailActivity.class.isInstance(getActivity())) {
            String mime_type = AppHelper.getInstance().getMimeTypeFromName(path);
            String type;
            // The MIME prefix decides the type, and anything that is neither image nor video falls
            // to "AUDIO". For example, if the helper returns "video/mp4" for clip.mp4, the "VEDIO"
            // branch loads a video frame.
            if (mime_type.startsWith("image")) {
                type = "IMAGE";
            } else if (mime_type.startsWith("video")) {
                type = "VEDIO";
            } else {
                type = "AUDIO";
            }
            imageLoader = ((ImageDetailActivity) getActivity()).getImageLoader();
            if (type.equals("IMAGE")) {
                // Only gif images show the play icon. Other images use INVISIBLE, which hides the
                // icon but keeps its layout space.
                if (AppHelper.getInstance().getFileExtension(path).equals("gif")) {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setImageResource(R.drawable.assistant_video_play);
                } else {
                    playIcon.setVisibility(View.INVISIBLE);
                }

                imageLoader.loadLocalImage(path, CryptoParams.getInstance(getActivity()).getWidth(), CryptoParams
                        .getInstance(getActivity()).getHeight(), imageView);
            } else if (type.equals("VEDIO")) {
                // The image view's bounds are set up through AppHelper before the video frame is
                // loaded into it.
                AppHelper.getImageBounds(imageView);
                playIcon.setImageResource(R.drawable.assistant_video_play);
                imageLoader.loadLocalVideo(path, CryptoParams.getInstance(getActivity()).getWidth(), CryptoParams
                        .getInstance(getActivity()).getHeight(), imageView);
            } else if (type.equals("AUDIO")) {
                // Audio is never decoded; the view just shows the music_pic drawable with a play
                // icon.
                playIcon.setImageResource(R.drawable.assistant_video_play);
                imageView.setImageResource(R.drawable.music_pic);
            }
        }

        // Clicks on the play icon reach the activity only if it implements View.OnClickListener;
        // otherwise the icon has no click handler.
        if (View.OnClickListener.class.isInstance(getActivity())) {
            playIcon.setOnClickListener((View.OnClickListener) getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the image view's drawable
        if (imageView != null) {
            // Clearing the drawable drops the view's reference to the loaded bitmap before the
            // data store is asked to schedule a collection.
            imageView.setImageDrawable(null);
        }

        AppMain.getComponents().dataStore.scheduleGc();
    }

}
