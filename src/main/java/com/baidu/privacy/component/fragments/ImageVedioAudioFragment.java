/*
 * Shows a grid of items from a DecryptTask adapter passed in through setAdapter, with a
 * progress-mode button, and forwards button clicks, item clicks and long clicks to the host
 * activity through FragmentListener. A ContentObserver registered in a(Bundle) only marks the data
 * stale when the watched provider URI changes. The reload through DataManager waits until s(),
 * which then always notifies the adapter. setDataManager and setAdapter must be called before the
 * overrides that use those fields run, because neither field is null-checked. The progress overlay
 * is shown and hidden through animations from the EncryptFileManager singleton.
 */
package com.baidu.privacy.component.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.privacy.R;
import com.baidu.privacy.data.DataManager;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.DecryptTask;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.FloatingActionsMenu;

public class ImageVedioAudioFragment extends Fragment {

	private static final String TAG = ImageVedioAudioFragment.class.getSimpleName();
	/**
	 * Assigned in a(Activity); a host that does not implement FragmentListener fails there with a
	 * ClassCastException rather than later on a click.
	 */
	FragmentListener listener;

	private GridView gridView;
	private int thumbnailSize;
	private int thumbnailSpacing;
	/**
	 * It is bound to gridView both when the view is built and again in d(Bundle), so an adapter
	 * set between those two points is still picked up.
	 */
	DecryptTask adapter;
	ActionProcessButton deleteButton;
	RelativeLayout progressLayout;
	private FloatingActionsMenu actionsMenu;
	private int selectedCount = 0;
	private boolean selectionEnabled = true;
	private int pendingCount = 0;
	private int lastCount = 0;
	/**
	 * Set by the content observer and cleared in s() after one load, so any number of changes in
	 * between cost a single reload.
	 */
	boolean refreshPending = false;
	/**
	 * Kept so u() can unregister this same instance; it is nulled afterwards so a second u() call
	 * does nothing.
	 */
	private ContentObserver fileObserver;

	private int scrollPosition = 0;

	DataManager dataManager;
	private boolean multiSelectMode = false;
	private int[] typeCounts = {0, 0, 0};


	@Override
	public void a(Activity activity) {
		super.a(activity);
		try {
			// The cast itself is the check; the rethrown exception only adds the activity's string
			// form to the message.
			listener = (FragmentListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement Listener");
		}
	}

	public void setDataManager(DataManager dataManager) {
		this.dataManager = dataManager;
	}


	@Override
	public void a(Bundle paramBundle) {
		super.a(paramBundle);
		d(true);
		// FileDBProvoider
		thumbnailSize = l().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		thumbnailSpacing = l()
				.getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
		// The observer only raises refreshPending; with notifyForDescendants false, changes
		// reported for paths beneath this URI are not delivered.
		k().getContentResolver().registerContentObserver(Uri.parse("content://com.baidu.privacy.modal.encryptfile.provider.FileDBProvoider/files"), false, fileObserver = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				refreshPending = true;
			}
		});
	}


	@Override
	public void d(Bundle paramBundle) {
		// Loads before rebinding the adapter; dataManager has no null check, so setDataManager
		// must have been called first.
		dataManager.load();
		gridView.setAdapter(adapter);
		super.d(paramBundle);
	}


	@Override
	public View a(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.image_vedio_audio_fragment, container, false);

		gridView = (GridView) view.findViewById(R.id.gridView);
		LinearLayout emptyView = (LinearLayout) view.findViewById(R.id.emptyView);
		// While the adapter is missing or empty, the grid is hidden and emptyView is shown in its
		// place.
		gridView.setEmptyView(emptyView);
		actionsMenu = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions_left);

		deleteButton = (ActionProcessButton) view.findViewById(R.id.btn_delete_file);
        // Progress mode is what setButtonProgress draws into; the overlay layout starts GONE until
        // showDeleteProgress animates it in.
        deleteButton.setMode(ButtonMode.PROGRESS);
        progressLayout = (RelativeLayout) view.findViewById(R.id.relativelayout_btnprogress);
        progressLayout.setVisibility(View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The fragment does no work of its own here; the host decides what the click
				// means.
				listener.onDecryptClicked();
			}

		});

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClicked(position);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                    long id) {
				listener.onItemLongClicked(position);
				// Returning true consumes the long press, so the same touch does not also fire the
				// item-click listener.
				return true;
			}
		});
        return view;
    }

	@Override
	public void b_() {
		super.b_();
	}


    @Override
    public void s() {
        super.s();
		// Reloads at most once per pass however many changes were observed, while the adapter is
		// notified on every pass, even when nothing changed.
		if (refreshPending) {
			refreshPending = false;
			dataManager.load();
		}
		notifyAdapterChanged();
    }

    /**
     * A count of 0 disables the button and greys it out with the zero text. Any other count
     * enables it and builds the label as prefix + count + suffix, so 3 gives the prefix string,
     * then 3, then the suffix string.
     */
    public void updateButtonState(int selectedCount){
    	if(selectedCount==0){
			deleteButton.setText(a(R.string.decrypt_btn_zero));
			deleteButton.setEnabled(false);
            deleteButton.setTextColor(l().getColor(R.color.add_btn_false_text_color));
            deleteButton.setBackgroundColor(l().getColor(R.color.add_btn_false_background_color));
    	}else{
    		deleteButton.setEnabled(true);
            deleteButton.setTextColor(l().getColor(R.color.white));
            deleteButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
			deleteButton.setText(a(R.string.decrypt_btn_zero_1)+selectedCount+a(R.string.decrypt_btn_zero_2));
    	}
    }

	@Override
	public void t() {
		super.t();
	}

	@Override
	public void c_() {
		super.c_();
	}

	@Override
	public void u() {
		// The guard makes repeated calls unregister only once.
		if (fileObserver != null) {
			k().getContentResolver().unregisterContentObserver(fileObserver);
			fileObserver = null;
		}
		super.u();
	}

	public void setAdapter(DecryptTask imageAdapter) {
		adapter = imageAdapter;
	}

	public void setButtonText(String btntext) {
		deleteButton.setText(btntext);
	}

    public void setButtonProgress(int progress){
        deleteButton.setProgress(progress);
    }

	public void notifyAdapterChanged() {
		// Throws if setAdapter has never been called.
		adapter.notifyDataSetChanged();
	}

	public void resetAdapter(){
		// Setting the same adapter again makes the grid rebuild its item views and drops the
		// current scroll position, unlike a plain notify.
		gridView.setAdapter(adapter);
	}

	public void showDeleteProgress() {
		adapter.notifyDataSetChanged();
		EncryptFileManager.getInstance().showView(progressLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
	}

	public void hideDeleteProgress() {
		EncryptFileManager.getInstance().hideView(progressLayout, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores alpha to 1 once the hide animation ends, so any alpha change made by
                // hideView does not carry over to the next show.
                progressLayout.setAlpha(1f);
            }
        });
	}

	public void restoreDeleteProgress() {
        // Has exactly the same effect as hideDeleteProgress.
        hideDeleteProgress();
	}



}
