package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.modal.encryptfile.data.EncryptFileInfo;
import com.baidu.privacy.module.fileencrypt.CryptoParams;
import com.baidu.privacy.module.fileencrypt.FileCategory;
import com.baidu.privacy.module.fileencrypt.FileListManager;
import com.baidu.privacy.module.fileencrypt.view.activity.PrivacyIVAPreViewActivity;
import com.baidu.privacy.module.imageload.ImageResizer;
import com.baidu.privacy.ui.AppHelper;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;

import java.io.Serializable;
import java.util.Map;

/**
 * Preview page for one encrypted file. The host must be a PrivacyIVAPreViewActivity, because the
 * host is cast to it.
 */
public class ImageDetailFragment2 extends Fragment implements MessageListener {
    private static int REQUEST_CODE = 1008;
    private long fileId;
    private EncryptFileInfo file;
    private ImageView imageView;
    private ImageView playView;
    private FileCategory fileType;
    private ImageResizer imageLoader;
    private WeakHandler handler = new WeakHandler(this);
    private Map map;

    /**
     * Factory method to generate a new instance of the fragment for the given file.

     * @param image The image file detailed info.
     * @return A new instance of ImageDetailFragment2 with the file as argument
     */
    public static ImageDetailFragment2 newInstance(EncryptFileInfo image) {
        final ImageDetailFragment2 f = new ImageDetailFragment2();

        final Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putSerializable("privacy_file", image);
        f.setArguments(args);

        return f;
    }

    public ImageDetailFragment2() {
    }

    /**
     * Reads the file from the arguments; use the convenience factory method
     * {@link ImageDetailFragment2#newInstance(EncryptFileInfo)} to create this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        Serializable extra = args.getSerializable("privacy_file");
        // file stays null when the argument is missing or is not an EncryptFileInfo. View creation
        // reads file without a check, so it needs the argument.
        if (extra != null && extra instanceof EncryptFileInfo) {
            this.file = (EncryptFileInfo) extra;
        }

        fileType = file != null ? file.getType() : null;
        // Any host other than PrivacyIVAPreViewActivity throws ClassCastException here.
        map = ((PrivacyIVAPreViewActivity)getActivity()).getCache();
    }

    /**
     * Inflate the image detail fragment layout and load the preview for the file's type
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return The fragment's root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        imageView = (ImageView) v.findViewById(R.id.imageView);
        playView = (ImageView) v.findViewById(R.id.imageView_play);
        imageLoader = ((PrivacyIVAPreViewActivity)getActivity()).getImageLoader();
        String extension = AppHelper.getInstance().getFileExtension(file.getFileName());
        // fileId is assigned only here. If no view was created, the cleanup step sees 0.
        fileId = file.getFileTag();
        if(fileType == FileCategory.IMAGE) {
            // The comparison is case-sensitive, so only a lowercase "gif" extension takes this
            // branch. GIFs and videos load at full width and height with the play overlay. Other
            // images load at thumbnail size without it.
            if(extension.equals("gif")) {
                playView.setVisibility(View.VISIBLE);
                imageLoader.loadPrivacy(fileId,
                        CryptoParams.getInstance(getActivity()).getWidth(),
                        CryptoParams.getInstance(getActivity()).getHeight(), imageView);
            } else {
                playView.setVisibility(View.GONE);
                imageLoader.loadPrivacyImage(fileId,
                        CryptoParams.getInstance(getActivity()).getThumbnailWidth(),
                        CryptoParams.getInstance(getActivity()).getThumbnailHeight(), imageView);
            }
        } else if(fileType == FileCategory.VIDEO) {
            playView.setVisibility(View.VISIBLE);
            imageLoader.loadPrivacy(fileId,
                    CryptoParams.getInstance(getActivity()).getWidth(),
                    CryptoParams.getInstance(getActivity()).getHeight(), imageView);
        } else if(fileType == FileCategory.AUDIO) {
            // Audio gets a fixed picture instead of a decoded preview. Any other type, or a null
            // type, leaves both views as the layout defines them.
            playView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.music_pic);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The play overlay becomes clickable only when the host implements View.OnClickListener.
        if (View.OnClickListener.class.isInstance(getActivity())) {
            playView.setOnClickListener((View.OnClickListener) getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (imageView != null) {
            // Dropping the drawable keeps the view from holding the bitmap after this step.
            imageView.setImageDrawable(null);
        }

        // Non-image entries are removed only while the media list is non-empty. The refresh below
        // runs in every case, after any removal.
        if (fileType != FileCategory.IMAGE && FileListManager.getInstance().getMediaList().size() != 0) {
            AppMain.getComponents().dataStore.finishPreview(fileId);
        }
        AppMain.getComponents().dataStore.scheduleGc();
    }

    @Override
    public void onMessage(Message msg) {

    }
}
