/*
 * Click handler for a file row's checkbox in IntrusionListAdapter. It adds or removes the row's
 * record in the adapter's shared selectedItems list, redraws only the clicked checkbox image, and
 * then notifies the IntrusionListener.
 */
package com.baidu.privacy.module.fileencrypt.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.intrusion.IntrusionRecord2;

class IntrusionCheckListener implements View.OnClickListener{
	final int position;
	final IntrusionListAdapter adapter;
	IntrusionCheckListener(IntrusionListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	public void onClick(View v){
		ImageView checkBox = (ImageView) v;
		// The checkbox image is updated in place, so no adapter rebind is needed to show the new
		// state.
		if (adapter.selectedItems.contains(adapter.getItem(position))) {
			adapter.selectedItems.remove(adapter.getItem(position));
			checkBox.setImageResource(R.drawable.checkbox_unselected_file);
		} else {
			adapter.selectedItems.add((IntrusionRecord2) adapter.getItem(position));
			checkBox.setImageResource(R.drawable.checkbox_selected_file);
		}
		adapter.listener.onSelectionChanged();
	}
}
