/*
 * Lists local media paths in a ListView, using the framework Fragment rather than the support one.
 * A FileScanner presenter, when set, is asked to refresh the view once the activity exists, and
 * the adapter is injected from outside. A caller can read the first visible row with
 * getFirstVisiblePosition, hand it back through setPosition, and have refreshList scroll to it
 * after the data changes.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.presenter.FileScanner;
import com.baidu.privacy.module.fileencrypt.view.adapter.IntrusionListAdapter;

/**
 * Fragment listing local media paths to pick from.
 */
public class LocalFileFragment extends Fragment {

    private static final String TAG = LocalFileFragment.class.getSimpleName();

    /**
     * Optional: onActivityCreated skips the refresh when it is null.
     */
    private FileScanner      presenter;
    private IntrusionListAdapter     adapter;
    private ListView         listView;
    private TextView         emptyText;
    /**
     * Row that refreshList scrolls to; it starts at 0, the top of the list.
     */
    private int              position = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    public void setPresenter(FileScanner presenter) {
        this.presenter = presenter;
    }

    /**
     * Attaches the adapter immediately, so this must be called after onCreateView has created
     * listView.
     */
    public void setAdapter(IntrusionListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (presenter != null) {
            presenter.refreshView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.local_media_path_fragment, container, false);
        listView = (ListView) layout.findViewById(R.id.listView_select_path);
        emptyText = (TextView) layout.findViewById(R.id.emptyView);
        // The empty view shows the no_file text until setEmptyText replaces it.
        emptyText.setText(R.string.no_file);
        listView.setEmptyView(emptyText);

        // The adapter held at this point, which may still be null, is attached; a later setAdapter
        // replaces it.
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new LocalFileLongClickListener(this));

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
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
    public void onDestroy() {
        super.onDestroy();
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    /**
     * Redraws the rows, then scrolls to the stored position. Without a prior setPosition call it
     * scrolls to the top.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        listView.setSelection(position);
    }

    /**
     * Paired with setPosition, so a caller can save the scroll place before the data changes and
     * restore it with refreshList.
     */
    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
