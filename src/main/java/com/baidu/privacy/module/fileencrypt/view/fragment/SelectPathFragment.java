/*
 * Lists the folders the user can pick media from and hands each selection to a presenter. The host
 * injects the FolderAdapter and the presenter through setters, and the activity must implement
 * CacheListener. Creating the view reports onLoadEnd to the listener. Once the activity exists,
 * the fragment either asks it to start loading or has the presenter show the folder media. The
 * empty-list text can be set at any time and is kept until the view exists.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.fileencrypt.cache.CacheListener;
import com.baidu.privacy.module.fileencrypt.presenter.MediaDetailPresenter;
import com.baidu.privacy.module.fileencrypt.view.adapter.FolderAdapter;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.StorageUtil;

public class SelectPathFragment extends Fragment {

    static final String TAG = SelectPathFragment.class.getSimpleName();
    /**
     * Package-private so the click listener can call selectFolderAt on it when a row is tapped.
     */
    MediaDetailPresenter dataSource;
    private ListView listView;
    private int thumbnailSize;
    private int thumbnailSpacing;
    private FolderAdapter adapter;
    private CacheListener listener;
    private TextView emptyTextView;
    private String emptyViewText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Casting here makes an activity that is not a CacheListener fail at attach time, with
            // a message naming it, rather than later when onLoadStart or onLoadEnd is called.
            listener = (CacheListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Listener");
        }
    }


    public void setDataSource(MediaDetailPresenter dataSource) {
        if (this.dataSource != dataSource) {
            this.dataSource = dataSource;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a presenter the activity is asked to start loading. With one, the folder media
        // is shown and the current adapter is bound again, because setAdapter may have run after
        // onCreateView.
        if (dataSource == null) {
            listener.onLoadStart();
        } else {
            dataSource.showFolderMedia();
            listView.setAdapter(adapter);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.debug(TAG, "dbg " + TAG + "onCreateView");
        View view = inflater.inflate(R.layout.local_media_path_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.listView_select_path);
        emptyTextView = (TextView) view.findViewById(R.id.emptyView);
        Logger.debug(TAG, "dbg media emptyViewText is " + emptyViewText);
        // listener is assigned only in onAttach. If that has not run first, this throws.
        listener.onLoadEnd();
        // Applies text stored by setEmptyViewText before the view existed; the SD-card message
        // below overrides it when no card is mounted.
        emptyTextView.setText(emptyViewText);
        if (!StorageUtil.isSdCardMounted()) {
            emptyTextView.setText(R.string.cannotFindSdEmptyViewText);
        }
        listView.setEmptyView(emptyTextView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SelectPathItemClickListener(this));
        listView.setOnItemLongClickListener(new SelectPathItemLongClickListener(this));
        return view;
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
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void setAdapter(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setEmptyViewText(String emptyViewText) {
        Logger.debug(TAG, "dbg " + TAG + "setEmptyViewText");
        // Stored so onCreateView can apply it when the view is built. Once the view exists, the
        // visible text is also updated at once, which replaces even the SD-card message.
        this.emptyViewText = emptyViewText;
        if (emptyTextView != null) {
            emptyTextView.setText(emptyViewText);
        }
    }

}
