/*
 * Caches one contact row's views for ContactsAdapter, which keeps the holder together with its
 * view in a tag array. contactId is checked against the contact being bound, and a mismatch makes
 * the adapter inflate a new row; the number list fields are set only for multi-number rows.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.common.customview.BDListView;

import java.util.List;

public class ContactsViewHolder {
    ImageView icon;
    TextView nameView;
    TextView numberView;
    CheckBox checkBox;
    LinearLayout rootView;
    TextView sectionView;
    TextView hintView;
	BDListView numberList;
	ContactsMultiAdapter numberAdapter;
	List numbers;
	String contactId;

    final ContactsAdapter adapter;

    public ContactsViewHolder(ContactsAdapter adapter) {
    	this.adapter = adapter;
	}
}
