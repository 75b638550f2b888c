/*
 * Binds ContactState items to contact rows showing a name, the contact's phone numbers and a
 * checkbox, and wires three listeners to each row. The selectable flag picks the mode: while true
 * the checkbox is hidden and a row click sends what 3; a long press flips it to false, showing
 * checkboxes on rows bound afterwards, and a second long press flips it back. checkAll and
 * uncheckAll are read on every bind and overwrite both the box and the contact's enabled flag, so
 * they stay in force until reset through their setters.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.manager.ContactState;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;

/**
 * 
 * 联系人适配器
 * 
 */
public class ContactsAdapter2 extends BaseAdapter {

    final static String TAG = CallLogAdapter.class.getSimpleName();

    private List items = null;

    /**
     * Package-visible because ContactsItemClickListener reads it and ContactsItemLongClickListener
     * toggles it.
     */
    boolean selectable = true;

    private Context context = null;

    Handler handler = null;

    /**
     * Both flags persist until the caller clears them; if both are true, uncheckAll wins because
     * getView applies it after checkAll.
     */
    private boolean checkAll = false;

    private boolean uncheckAll = false;

    public ContactsAdapter2(Context context, List items, Handler handler) {

        if (context == null) {
            throw new InvalidParameterException(TAG + " The context can not be null.");
        }

        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    /**
     * 全选
     * 
     * @param checkAll
     */
    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }

    /**
     * 清空选择
     * 
     * @param uncheckAll
     */
    public void setUncheckAll(boolean uncheckAll) {
        this.uncheckAll = uncheckAll;
    }

    /**
     * 设置listview的选择模式
     * 
     * @param selectable true-隐藏选择框，false-显示选择框
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {

        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return items != null && position < items.size() ? (ContactState) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContactsViewHolder2 holder = null;

        ContactState item = (ContactState) getItem(position);

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_item, null);

            holder = new ContactsViewHolder2(this);
            holder.iconView = (ImageView) convertView.findViewById(R.id.contacts_item_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.contacts_item_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.contacts_item_number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contacts_item_chose);
            holder.rootView = (LinearLayout) convertView.findViewById(R.id.contacts_item_root);

            convertView.setTag(holder);
        } else {

            holder = (ContactsViewHolder2) convertView.getTag();
        }

        String name = item.contactItem.getDisplayName();

        // Null, empty or all-whitespace names fall back to the placeholder.
        if (name == null || name.trim().equals("")) {
            name = "未命名";
        }

        holder.nameView.setText(name);

        // The contact's numbers are kept apart from it, in the call data items.
        Map phones = AppMain.getComponents().privacyCall
                .getContactCallLog(item.contactItem.getContactId()).getPhoneMap();
        // The number keys are joined with a comma and a space, so keys a and b give "a, b" in the
        // map's own order; a null map shows nothing.
        holder.numberView.setText(phones == null ? "" : TextUtils.join(", ", phones.keySet()));

        // The mode is read at bind time, so a mode change shows only on rows bound afterwards.
        holder.checkBox.setVisibility(selectable ? View.GONE : View.VISIBLE);

        // Setting the box in code does not fire its click listener, so binding sends no handler
        // messages.
        holder.checkBox.setChecked(item.contactItem.isEnabled());

        holder.rootView.setOnLongClickListener(new ContactsItemLongClickListener(this, holder, item));
        holder.rootView.setOnClickListener(new ContactsItemClickListener(this, item));
        holder.checkBox.setOnClickListener(new ContactsItemCheckListener(this, item));

        // 全选设置
        if (checkAll) {
            holder.checkBox.setChecked(true);
            // Only rows bound while the flag is set change their model; items never scrolled into
            // view keep their previous enabled value.
            item.contactItem.setEnabled(true);
        }

        // 清空选择
        if (uncheckAll) {
            holder.checkBox.setChecked(false);
            item.contactItem.setEnabled(false);
        }

        return convertView;
    }

}
