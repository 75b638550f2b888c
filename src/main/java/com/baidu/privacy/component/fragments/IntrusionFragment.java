/*
 * Lists entries from a ListAdapter2 passed in through setAdapter and forwards delete, add and item
 * clicks to the host activity through FragmentListener2, passing k() along for add and item
 * clicks. Building the view also calls init with k() on the intruder manager held by AppMain.
 * DataManager2.load() runs in d(Bundle). s() notifies the adapter and calls reload() only when the
 * public refreshPending flag is true, and nothing in this class sets it to true. The progress
 * overlay is animated through the EncryptFileManager singleton.
 */
package com.baidu.privacy.component.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.data.DataManager2;
import com.baidu.privacy.privacy.FragmentCallback;
import com.baidu.privacy.privacy.PrivacySafe.ActionProcessButton;
import com.baidu.privacy.privacy.PrivacySafe.AddFloatingActionButton;
import com.baidu.privacy.privacy.PrivacySafe.ButtonMode;
import com.baidu.privacy.privacy.PrivacySafe.EncryptFileManager;
import com.baidu.privacy.privacy.PrivacySafe.ListAdapter2;
import com.baidu.security.datareport.DataReporter;

public class IntrusionFragment extends Fragment implements FragmentCallback {
	private static final String TAG = IntrusionFragment.class.getSimpleName();
	/**
	 * Assigned in a(Activity); the host must implement FragmentListener2 or that call fails with
	 * ClassCastException.
	 */
	FragmentListener2 listener;
	private ListView listView;
	private ListAdapter2 adapter;
	private AddFloatingActionButton addButton;
	ActionProcessButton deleteButton;
	RelativeLayout progressLayout;
	DataManager2 dataManager;

	@Override
	public void a(Activity activity) {
		super.a(activity);
		// 确保实现了回调接口
		try {
			listener = (FragmentListener2) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	public void setDataManager(DataManager2 dataManager) {
		this.dataManager = dataManager;
	}

	@Override
	public void a(Bundle paramBundle) {
		super.a(paramBundle);
		d(true);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
				  Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intrusion_fragment, container,
				false);

		listView = (ListView) view
				.findViewById(R.id.listView);
		LinearLayout emptyView = (LinearLayout) view
				.findViewById(R.id.emptyView);
		listView.setEmptyView(emptyView);
		addButton = (AddFloatingActionButton) view
				.findViewById(R.id.normal_plus);
		deleteButton = (ActionProcessButton) view
				.findViewById(R.id.btn_delete_file);
		deleteButton.setMode(ButtonMode.PROGRESS);
		progressLayout = (RelativeLayout) view
				.findViewById(R.id.relativelayout_btnprogress);
		progressLayout.setVisibility(View.GONE);
		// Runs every time the view is built, with k() as the argument.
		AppMain.getInstance().intruderManager.init(k());
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onDeleteClicked();
			}

		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> l, View v,
										   int position, long id) {
				// Consumes long presses without acting on them, so a long press does not also
				// reach the item-click handler.
				return true;
			}

		});

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				listener.onAddClicked(k());
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Passes k() alongside the tapped position.
				listener.onItemClicked(k(), position);
			}
		});

		return view;
	}

	@Override
	public void d(Bundle paramBundle) {
		dataManager.load();
		listView.setAdapter(adapter);
		super.d(paramBundle);
	}

	@Override
	public void s() {
		super.s();
		// The adapter is notified before reload() runs, so this method does not notify again for
		// anything the reload changes.
		notifyAdapterChanged();
		if (refreshPending) {
			dataManager.reload();
			refreshPending = false;
		}

	}

	/**
	 * A count of 0 disables the button, greys it out and shows the zero text. Any other count
	 * enables it and labels it as delete prefix + count + suffix, so 2 gives the prefix, then 2,
	 * then the suffix.
	 */
	public void updateButtonState(int selectedCount) {
		if (selectedCount == 0) {
			deleteButton.setText(a(R.string.delete_btn_zero));
			deleteButton.setEnabled(false);

			deleteButton.setTextColor(l().getColor(
					R.color.add_btn_false_text_color));
			deleteButton.setBackgroundColor(l().getColor(
					R.color.add_btn_false_background_color));
		} else {
			deleteButton.setEnabled(true);
			deleteButton.setTextColor(l().getColor(R.color.white));
			deleteButton.setBackgroundResource(R.drawable.encrypt_btn_click_state);
			deleteButton.setText(a(R.string.delete_btn_zero_1) + selectedCount
					+ a(R.string.decrypt_btn_zero_2));
		}
	}

	@Override
	public void onSelected(int param) {

	}

	@Override
	public void onUnselected(int param) {

	}

	public void hideDeleteProgress() {
		EncryptFileManager.getInstance().hideView(progressLayout, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
	}

	public void showDeleteProgress() {
		// Reports an event through DataReporter each time the progress overlay is shown, then
		// refreshes the list before animating.
		DataReporter.getInstance().report(1080,
				new Object[] { 1080011, 2 });
		adapter.notifyDataSetChanged();
		EncryptFileManager.getInstance().showView(progressLayout, new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);

			}
		});
	}

	public void restoreDeleteProgress() {
		hideDeleteProgress();
	}

	/**
	 * Public so outside code can ask for a reload on the next s(); s() clears it once reload() has
	 * run.
	 */
	public boolean refreshPending = false;

	public void setAdapter(ListAdapter2 imageAdapter) {
		adapter = imageAdapter;
	}

	public void notifyAdapterChanged() {
		// Throws if setAdapter has never been called.
		adapter.notifyDataSetChanged();
	}

}
