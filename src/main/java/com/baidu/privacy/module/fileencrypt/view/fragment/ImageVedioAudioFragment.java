/*
 * Shows images, videos and audio in a GridView and drives a progress button for the selected
 * items. Its presenter and adapter are injected from outside. It calls presenter.showFileList once
 * the activity exists and attaches the adapter. A content observer on the file table resets
 * presenter state and redraws the grid on each change; it is registered in onCreateView and
 * unregistered in onDestroy. The progress panel slides in and out through AppHelper, and two
 * animation listeners toggle the button and notify the host activity. Item clicks open files
 * through the presenter, and long clicks go to the host.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.floatactionbutton.FloatingActionsMenu;
import com.baidu.privacy.common.thrview.processbutton.ActionProcessButton;
import com.baidu.privacy.common.thrview.processbutton.ButtonMode;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.fileencrypt.presenter.DecryptPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.MediaGridAdapter;
import com.baidu.privacy.ui.AppHelper;

/**
 * Grid fragment for images, videos and audio files, with a progress button for the selected ones.
 */
public class ImageVedioAudioFragment extends Fragment {

    private static final String TAG = ImageVedioAudioFragment.class.getSimpleName();

    /**
     * Host activity, cast in onAttach. The click and animation listeners call it for long clicks,
     * delete requests and panel visibility.
     */
    MediaFragmentListener listener;
    boolean               needsRefresh  = false;

    /**
     * Built in onCreate with a Handler on the main thread. It must exist before onCreateView
     * registers it.
     */
    private ContentObserver observer;

    private FloatingActionsMenu actionsMenu;
    private GridView           gridView;
    private int                thumbnailSize;
    private int                thumbnailSpacing;
    private boolean            autoRefresh   = true;
    private int                columnCount   = 0;
    private int                lastPosition  = 0;
    private int                scrollState   = 0;
    private boolean            loaded        = false;
    private int[]              locations     = {
            0, 0, 0
                                                };
    private int                pendingIndex  = 0;

    /**
     * Must be set through setPresenter before onActivityCreated, because that method, the observer
     * and the click listeners dereference it without a check.
     */
    DecryptPresenter    presenter;
    /**
     * Must be set before onResume, because notifyAdapterChanged uses it without a null check.
     */
    MediaGridAdapter    adapter;

    ActionProcessButton deleteButton;
    RelativeLayout      progressLayout;

    /**
     * A host that does not implement MediaFragmentListener fails here with a ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MediaFragmentListener) activity;
        } catch (ClassCastException ex) {
            throw new ClassCastException(activity.toString() + " must implement Listener");
        }
    }

    public void setPresenter(DecryptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Thumbnail size and spacing are read in pixels from dimension resources once, when the
        // fragment is created.
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        observer = new MediaContentObserver(this, new Handler());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter fills the list first; whatever adapter is held afterwards is then put on
        // the grid.
        presenter.showFileList();
        gridView.setAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The adapter is attached here and again in onActivityCreated, so an adapter set between the two calls
     * still ends up on the grid.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.image_vedio_audio_fragment, container, false);
        gridView = (GridView) layout.findViewById(R.id.gridView);
        LinearLayout list_empty = (LinearLayout) layout.findViewById(R.id.emptyView);
        // The grid shows the empty layout whenever the adapter has no items.
        gridView.setEmptyView(list_empty);
        actionsMenu = (FloatingActionsMenu) layout.findViewById(R.id.multiple_actions_left);
        deleteButton = (ActionProcessButton) layout.findViewById(R.id.btn_delete_file);
        deleteButton.setMode(ButtonMode.PROGRESS);
        progressLayout = (RelativeLayout) layout.findViewById(R.id.relativelayout_btnprogress);
        progressLayout.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new MediaDeleteClickListener(this));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new MediaItemClickListener(this));
        gridView.setOnItemLongClickListener(new MediaItemLongClickListener(this));
        // notifyForDescendants is false, so only changes on the exact FileDao.CONTENT_URI trigger
        // the observer.
        getActivity().getContentResolver().registerContentObserver(Uri.parse(FileDao.CONTENT_URI), false, observer);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is redrawn on each resume, so changes made while another screen was in front
        // show up.
        notifyAdapterChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreateView, so table changes stop reaching a
        // destroyed fragment.
        getActivity().getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * A count of 0 disables the button with grey colours and the zero label. Any other count
     * enables it and builds prefix + count + suffix; for example, 5 gives the decrypt_btn_zero_1
     * text, "5", then the decrypt_btn_zero_2 text.
     */
    public void updateButton(int selectCode) {
        if (selectCode == 0) {
            deleteButton.setText(getString(R.string.decrypt_btn_zero));
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(getResources().getColor(R.color.add_btn_false_text_color));
            deleteButton.setBackgroundColor(getResources().getColor(R.color.add_btn_false_background_color));
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(getResources().getColor(R.color.white));
            deleteButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            deleteButton.setText(new StringBuilder().append(getString(R.string.decrypt_btn_zero_1)).append(selectCode)
                    .append(getString(R.string.decrypt_btn_zero_2)).toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setAdapter(MediaGridAdapter mAdapter) {
        adapter = mAdapter;
    }

    public void setButtonText(String msg) {
        deleteButton.setText(msg);
    }

    /**
     * Forwarded to the button; MediaEndAnimationListener resets it to -1 when the panel leaves.
     */
    public void setProgress(int progress) {
        deleteButton.setProgress(progress);
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public void attachAdapter() {
        gridView.setAdapter(adapter);
    }

    /**
     * The grid is refreshed first, then the panel slides in. At the start of the slide,
     * MediaStartAnimationListener relabels the button from the selected count, calls
     * onProgressShown and makes the panel visible.
     */
    public void hideProgress() {
        adapter.notifyDataSetChanged();
        AppHelper.getInstance().slideInFromBottom(progressLayout, new MediaStartAnimationListener(this));
    }

    /**
     * Slides the panel out downward. MediaEndAnimationListener blocks clicks during the slide,
     * then hides the panel, resets progress to -1 and calls onProgressHidden.
     */
    public void showProgress() {
        AppHelper.getInstance().slideOutDown(progressLayout, new MediaEndAnimationListener(this));
    }

    /**
     * Same as showProgress.
     */
    public void resumeProgress() {
        showProgress();
    }

}
