/*
 * Shows the encrypted-file list in a ListView and drives a progress button that acts on the
 * selected files. The presenter and adapter are injected through setPresenter and setAdapter. The
 * fragment then calls presenter.showFileList once the activity exists and attaches the adapter. A
 * content observer on the file table and a FileOpener callback keep the list current, and both are
 * released in onDestroy. The progress panel slides in and out through AppHelper, while two
 * animation listeners toggle the button and tell the host activity.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.processbutton.ActionProcessButton;
import com.baidu.privacy.common.thrview.processbutton.ButtonMode;
import com.baidu.privacy.common.thrview.snackbar.Snackbar;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.controler.SimpleCallback;
import com.baidu.privacy.module.fileencrypt.db.FileDao;
import com.baidu.privacy.module.fileencrypt.presenter.EncryptPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FileListAdapter;
import com.baidu.privacy.ui.AppHelper;

/**
 * Fragment listing files, with a progress button for the selected ones.
 */
public class FileFragment extends Fragment implements SnackbarCallback, SimpleCallback {

    private static final String TAG = FileFragment.class.getSimpleName();

    /**
     * Host activity, cast in onAttach. The click listeners and animation listeners call it for
     * long clicks, delete requests and panel visibility.
     */
    FileFragmentListener listener;
    /**
     * Set by the item click listener just before a file is opened. If it is still true on the next
     * onResume, the presenter's encrypt run is cancelled and the flag is cleared; onDone clears it
     * too, so that cancel is not repeated.
     */
    public boolean       needsRefresh = false;

    private ListView   listView;
    private Snackbar   snackbar;
    private ContentObserver observer;

    /**
     * Must be set through setPresenter before onActivityCreated, because that method and the
     * listeners dereference it directly.
     */
    EncryptPresenter presenter;

    ActionProcessButton deleteButton;
    RelativeLayout      progressLayout;

    /**
     * Must be set before onResume, because notifyAdapterChanged dereferences it without a null
     * check.
     */
    FileListAdapter adapter;

    /**
     * A host that does not implement FileFragmentListener fails here with a ClassCastException, so
     * the fragment can only live in such an activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FileFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }

    @Override
    public void onDismissed(int event) {
    }

    @Override
    public void onShown(int event) {
    }

    /**
     * FileOpener callback, registered in onCreate. It cancels the running encrypt and clears
     * needsRefresh so onResume does not cancel again. It then shows a 2000 ms swipeable snackbar
     * whose callback is the host cast to SnackbarCallback, so the host must implement that
     * interface as well.
     */
    @Override
    public void onDone() {
        presenter.cancelEncrypt();
        needsRefresh = false;
        snackbar = new SnackbarBuilder(getActivity()).setText(R.string.no_app_can_open_this_file)
                .setBackgroundColor(R.color.sb__snack_bkgnd).setDuration((short) 2000)
                .setCallback((SnackbarCallback) getActivity()).setSwipeToDismiss(true).show();
    }

    /**
     * The no-argument Handler binds to the calling thread's looper, so onChange runs on the main
     * thread, where touching the adapter is allowed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        observer = new FileContentObserver(this, new Handler());
        FileOpener.getInstance().register(this);
    }

    /**
     * showFileList runs before the adapter is attached, so the adapter held once the presenter
     * returns is the one the list shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        presenter.showFileList();
        listView.setAdapter(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.file_fragment, container, false);
        listView = (ListView) layout.findViewById(R.id.listView);
        LinearLayout list_empty = (LinearLayout) layout.findViewById(R.id.emptyView);
        // The empty layout is shown by the ListView whenever the adapter reports no items.
        listView.setEmptyView(list_empty);

        deleteButton = (ActionProcessButton) layout.findViewById(R.id.btn_delete_file);
        deleteButton.setMode(ButtonMode.PROGRESS);
        progressLayout = (RelativeLayout) layout.findViewById(R.id.relativelayout_btnprogress);
        progressLayout.setVisibility(View.GONE);
        // FileOpener is initialised with the activity on every view creation, before any item
        // click can ask it to open a file.
        FileOpener.getInstance().init(getActivity());

        deleteButton.setOnClickListener(new FileDeleteClickListener(this));
        listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
        listView.setOnItemClickListener(new FileItemClickListener(this));

        // notifyForDescendants is false, so only changes on the exact FileDao.CONTENT_URI reach
        // the observer.
        getActivity().getContentResolver().registerContentObserver(Uri.parse(FileDao.CONTENT_URI), false,
                observer);

        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyAdapterChanged();
        if (needsRefresh) {
            presenter.cancelEncrypt();
            needsRefresh = false;
        }
    }

    /**
     * Unregisters the observer registered in onCreateView and the opener callback registered in
     * onCreate, so content changes and open failures stop reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().getContentResolver().unregisterContentObserver(observer);
        FileOpener.getInstance().register(null);
    }

    /**
     * A count of 0 disables the button with grey colours and the zero label. Any other count
     * enables it and builds prefix + count + suffix; for example, 3 gives the decrypt_btn_zero_1
     * text, then "3", then the decrypt_btn_zero_2 text.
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

    /**
     * Slides the progress panel out downward. FileProgressAnimationListener keeps the button
     * unclickable during the slide; at the end it hides the panel, resets progress to -1 and calls
     * onProgressHidden.
     */
    public void showDeleteProgress() {
        AppHelper.getInstance().slideOutDown(progressLayout, new FileProgressAnimationListener(this));
    }

    /**
     * The list is refreshed first, then the panel slides in. At the start of the slide,
     * FileStartAnimationListener relabels the button from the selected count and makes the panel
     * visible.
     */
    public void hideDeleteProgress() {
        adapter.notifyDataSetChanged();
        AppHelper.getInstance().slideInFromBottom(progressLayout, new FileStartAnimationListener(this));
    }

    /**
     * Same as showDeleteProgress.
     */
    public void resumeDeleteProgress() {
        showDeleteProgress();
    }

    public void setAdapter(FileListAdapter mAdapter) {
        adapter = mAdapter;
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    public void attachAdapter() {
        listView.setAdapter(adapter);
    }

    public void setPresenter(EncryptPresenter presenter) {
        this.presenter = presenter;
    }

    public void setButtonText(String msg) {
        deleteButton.setText(msg);
    }

    /**
     * Forwarded to the progress button; the end-of-slide listener uses -1 to reset it.
     */
    public void setProgress(int progress) {
        deleteButton.setProgress(progress);
    }

}
