/*
 * Lists files from a FileDataManager and manages a delete button with a progress display. The
 * adapter and data manager come in through setAdapter and setDataManager, and a(Bundle),
 * d(Bundle), s() and showNoAppError use them. a(Bundle) registers a content observer on the file
 * provider and makes this fragment the FileOpener listener, so file-table changes and open
 * failures reach it. The list, the delete button and the progress layout are bound in
 * onCreateView, and item clicks, long clicks and delete clicks go to helper listener classes.
 */
package com.baidu.privacy.component.fragments;

import android.app.Activity;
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
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.controler.FileChangeListener;
import com.baidu.privacy.controler.FileOpener;
import com.baidu.privacy.data.FileDataManager;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.MessageBar;
import com.baidu.privacy.privacy.MessageBarBuilder;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.FileAdapter;

public class FileFragment extends Fragment implements FileChangeListener, FragmentCallback {

    private static final String TAG = FileFragment.class.getSimpleName();

    FileFragmentListener listener;

    /**
     * Set only through setDataManager; it must be set before d(Bundle), s() or showNoAppError run,
     * since each uses it.
     */
    FileDataManager fileManager;
    private ListView listView;
    RelativeLayout progressLayout;
    /**
     * Set only through setAdapter; d(Bundle), s() and notifyAdapter use it without a null check.
     */
    FileAdapter adapter;
    private MessageBar snackbar;
    /**
     * When true, the next s() call reloads the data once and clears the flag.
     */
    public boolean needsRefresh = false;
    ActionProcessButton deleteButton;

    @Override
    public void onSelectionChanged(int count) {
    }

    @Override
    public void onItemSelected(int count) {

    }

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
    public void showNoAppError() {
        // The data is reloaded and the pending-refresh flag cleared before the message bar tells
        // the user no app can open the file.
        fileManager.reload();
        needsRefresh = false;
        // The message bar uses the host as its callback, so the host must implement
        // FragmentCallback.
        snackbar = new MessageBarBuilder(k())
                .text(R.string.no_app_can_open_this_file)
                .color(R.color.sb__snack_bkgnd)
                .duration(Short.valueOf((short) 2000))
                .callback((FragmentCallback) k())
                .animate(true)
                .show();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        d(true);
        // The observer watches only the exact files URI, not its descendants, and its Handler is
        // bound to the looper of the thread that runs a(Bundle).
        k().getContentResolver().registerContentObserver(
                Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider/files"), false,
                new FileContentObserver(this, new Handler()));
        // Makes this fragment the opener's listener, replacing any listener set before.
        FileOpener.getInstance().setListener(this);
    }

    @Override
    public void d(Bundle savedInstanceState) {
        // Data is loaded before the adapter is bound, so the list starts with the loaded files.
        fileManager.load();
        listView.setAdapter(adapter);
        super.d(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.file_fragment, container, false);
        listView = (ListView) fragView.findViewById(R.id.listView);
        LinearLayout noResultLayout = (LinearLayout)fragView.findViewById(R.id.emptyView);
        listView.setEmptyView(noResultLayout);
        deleteButton = (ActionProcessButton) fragView.findViewById(R.id.btn_delete_file);
        deleteButton.setMode(ButtonMode.PROGRESS);
        progressLayout = (RelativeLayout) fragView.findViewById(R.id.relativelayout_btnprogress);
        // Hidden until showProgress asks EncryptFileManager to display it.
        progressLayout.setVisibility(View.GONE);
        // Hands the host to the shared activity holder.
        AppMain.getInstance().activityHolder.setActivity(k());
        deleteButton.setOnClickListener(new DeleteClickListener2(this));
        listView.setOnItemLongClickListener(new FileLongClickListener(this));
        listView.setOnItemClickListener(new FileItemClickListener(this));
        return fragView;
    }

    @Override
    public void s() {
        super.s();
        notifyAdapter();
        if (needsRefresh) {
            fileManager.reload();
            needsRefresh = false;
        }
    }

    public void updateDeleteButton(int selectedCount) {
        // With no selection the button is disabled and grey; with 3 selected it is enabled and its
        // text is the two strings with 3 between them.
        if (selectedCount == 0) {
            deleteButton.setText(a(R.string.decrypt_btn_zero));
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(l().getColor(R.color.add_btn_false_text_color));
            deleteButton.setBackgroundColor(l().getColor(R.color.add_btn_false_background_color));
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(l().getColor(R.color.white));
            deleteButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
            deleteButton.setText(a(R.string.decrypt_btn_zero_1) + selectedCount + a(R.string.decrypt_btn_zero_2));
        }
    }

    public void showProgress() {
        EncryptFileManager.getInstance().showLayout(progressLayout, new ProgressStartCallback(this));
    }

    public void hideProgress () {
        // The list is redrawn before the progress layout is hidden, so it already shows the result
        // when the layout goes.
        adapter.notifyDataSetChanged();
        EncryptFileManager.getInstance().hideLayout(progressLayout, new ProgressEndCallback(this));
    }

    public void resetProgress() {
        // Does the same as showProgress.
        showProgress();
    }

    public void setAdapter(FileAdapter adapter) {
        this.adapter = adapter;
    }

    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void bindAdapter() {
        listView.setAdapter(adapter);
    }

    public void setDataManager(FileDataManager dataManager) {
        this.fileManager = dataManager;
    }

    public void setDeleteText(String text) {
        deleteButton.setText(text);
    }

    public void setProgress(int value) {
        // The value goes straight to the button's progress display, which runs in PROGRESS mode as
        // set in onCreateView.
        deleteButton.setProgress(value);
    }
}
