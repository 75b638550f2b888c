/*
 * Caches a number row's text, checkbox and hint views; ContactsMultiAdapter stores it as the row's
 * tag.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ContactsMultiViewHolder {
    
    TextView numberView;

    CheckBox checkBox;

    TextView hintView;
    
    final ContactsMultiAdapter adapter;
    
    public ContactsMultiViewHolder(ContactsMultiAdapter adapter){
        this.adapter = adapter;
    }

}
