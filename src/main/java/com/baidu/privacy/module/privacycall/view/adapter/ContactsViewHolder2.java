/*
 * Caches a contact row's views for ContactsAdapter2, which stores it as the row's tag;
 * ContactsItemLongClickListener keeps it to check that row's box.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 联系人ViewHolder
 * 
 */
public class ContactsViewHolder2 {

    ImageView iconView;

    TextView nameView;

    TextView numberView;

    CheckBox checkBox;

    LinearLayout rootView;
    final ContactsAdapter2 adapter;
    
    public ContactsViewHolder2(ContactsAdapter2 adapter){
        this.adapter = adapter;
    }

}
