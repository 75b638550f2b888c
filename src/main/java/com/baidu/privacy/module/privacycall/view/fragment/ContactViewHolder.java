/*
 * Holds the views and CallDataState of one contact row in PrivacyCallAddContactFragment.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.privacy.module.privacycall.manager.CallDataState;

public class ContactViewHolder {
    /**
     * normalView and editView are the two row states that NameFocusChangeListener swaps when the
     * name field gains or loses focus.
     */
    public View normalView;
    public View editView;
    public EditText nameEditText;
    public ImageView addIcon;
    public ImageView removeIcon;
    public CallDataState contact;

    final PrivacyCallAddContactFragment owner;

    public ContactViewHolder(PrivacyCallAddContactFragment owner) {
        this.owner = owner;
    }
}
