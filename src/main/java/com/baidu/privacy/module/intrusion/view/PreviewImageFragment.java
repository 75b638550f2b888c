package com.baidu.privacy.module.intrusion.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.module.imageload.RecyclingImageView;
import com.baidu.privacy.module.intrusion.IntrusionRecordSnapshot;

/**
 * Shows one intrusion record at preview size. Its position comes from the arguments set in
 * newInstance.
 */
public class PreviewImageFragment extends Fragment {

    private int position;
    private ImageResizer imageLoader;
    private RecyclingImageView imageView;
    private ImageView playIcon;

    public static PreviewImageFragment newInstance(int position) {

        final PreviewImageFragment f = new PreviewImageFragment();
        final Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putInt("privacy_position", position);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments, the position falls back to 0.
        position = getArguments() != null ? getArguments().getInt("privacy_position") : 0;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment,
                container, false);
        imageView = (RecyclingImageView) v.findViewById(R.id.imageView);
        playIcon = (ImageView) v.findViewById(R.id.imageView_play);
        playIcon.setVisibility(View.GONE);
        // The cast fails unless the host is an IntrusionPreViewActivity.
        IntrusionPreViewActivity activity = (IntrusionPreViewActivity) getActivity();
        imageLoader = activity.getImageLoader();
        // The record is found in FileListManager's folder list by position, the list the host's
        // items are. The photo is decrypted in memory at preview size.
        imageLoader.loadIntrusionImage(
                ((IntrusionRecordSnapshot) FileListManager.getInstance()
                        .getFolderList().get(position)).getId(),
                CryptoParams.getInstance(getActivity()).getPreviewWidth(),
                CryptoParams.getInstance(getActivity()).getPreviewHeight(), imageView);
        return v;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Dropping the drawable lets the image be released. The view is null if onCreateView never
        // ran.
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        // Runs after super.onDestroyView() every time, even when no view was created.
        AppMain.getComponents().config.finishAllPreviews();
    }
}
