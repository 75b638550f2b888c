/*
 * Shows the selected media files in a grid and forwards taps to a presenter. The host supplies the
 * adapter and presenter through setAdapter and setDataSource, and the host activity must implement
 * CacheListener. Once the activity exists, a missing presenter makes the fragment call onLoadStart
 * on the listener; otherwise the presenter loads the selected media. Each resume redraws the grid
 * from the adapter.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.cache.CacheListener;
import com.baidu.privacy.module.fileencrypt.presenter.MediaDetailPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FileGridAdapter;
import com.baidu.privacy.util.StorageUtil;

public class LocalFileFragment2 extends Fragment {
    private static final String TAG = LocalFileFragment2.class.getSimpleName();
    /**
     * Package-private so LocalFileItemClickListener can call onPageChanged on it; it is read at
     * tap time, so it must be set before the first tap.
     */
    MediaDetailPresenter dataSource;
    private FileGridAdapter adapter;
    private GridView gridView;
    private CacheListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once if the object from getActivity() is not a CacheListener, and names the activity in
        // the message.
        try {
            listener = (CacheListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Listener");
        }
    }


    public void setDataSource(MediaDetailPresenter dataSource) {

        this.dataSource = dataSource;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no presenter yet, the activity is told to start loading, and the grid keeps
        // whatever adapter it was given in onCreateView.
        if (dataSource == null) {
            listener.onLoadStart();
        } else {
            dataSource.loadSelectedMedia();
            // Set again here because setAdapter may have replaced the adapter after onCreateView
            // bound the old one.
            gridView.setAdapter(adapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.local_media_detail_fragment, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        LinearLayout emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
        TextView emptyTextView = (TextView) view.findViewById(R.id.no_file_text1);
        // Without a mounted SD card, the empty view explains that storage is missing instead of
        // showing the default no-file text.
        if (!StorageUtil.isSdCardMounted()) {
            emptyTextView.setText(R.string.cannotFindSdEmptyViewText);
        }
        gridView.setEmptyView(emptyView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new LocalFileItemClickListener(this));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh dereferences adapter, so setAdapter must have been called before the first
        // resume.
        refresh();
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


    public void setAdapter(FileGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(){
        adapter.notifyDataSetChanged();
    }
}
