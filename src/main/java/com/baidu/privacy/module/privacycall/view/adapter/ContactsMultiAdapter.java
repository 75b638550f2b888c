/*
 * Lists the numbers of one contact group as checkable rows, keeping each CallDataState's
 * isSelected in step with its checkbox. Rows whose isChecked is set show the hint text in place of
 * the checkbox. Checkbox clicks go to ContactsMultiClickListener, which applies the selection
 * limit and then calls setChecked. setChecked sends what 1 or 2 with the group and the item and
 * stores the choice.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.module.privacycall.manager.CallDataState;
import com.baidu.privacy.module.privacycall.manager.ContactState;

import java.util.List;

public class ContactsMultiAdapter extends BaseAdapter {

    private List items;

    /**
     * Sent alongside each item in setChecked messages so the handler knows which contact the
     * number belongs to.
     */
    private ContactState group;

    private Context context;
    
    Handler handler;

    public ContactsMultiAdapter(Context context, ContactState group, List items, Handler handler) {

        this.items = items;
        this.group = group;
        this.context = context;
        this.handler = handler;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        return items != null && position < items.size() ? (CallDataState) items.get(position)
                : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ContactsMultiViewHolder holder = null;
        final CallDataState item = (CallDataState) getItem(position);

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.acfc_contacts_multi_item_item, null);

            holder = new ContactsMultiViewHolder(this);

            holder.numberView = (TextView) convertView.findViewById(R.id.acfc_contacts_multi_item_number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.acfc_contacts_multi_item_chosen);
            holder.hintView = (TextView) convertView.findViewById(R.id.acfc_contacts_multi_item_hint);

            convertView.setTag(holder);
        } else {
            holder = (ContactsMultiViewHolder) convertView.getTag();
        }

        // The model, not the recycled view, decides the box state; the box is written only when
        // the two differ.
        if (holder.checkBox.isChecked() != item.isSelected) {
            holder.checkBox.setChecked(item.isSelected);
        }

        holder.numberView.setText(item.callDataItem.getNumber());

        if (item.isChecked) {
            holder.hintView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);

        } else {
            holder.hintView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);

        }

        // Created on every bind so a recycled row acts on its current item.
        holder.checkBox.setOnClickListener(new ContactsMultiClickListener(this, holder, item));

        return convertView;
    }
    
    final void setChecked(boolean checked, CallDataState item){
        
        Message msg = new Message();
        
        // msg.obj is a two-element array, group first and item second; isSelected is updated only
        // after the message is queued.
        msg.what = checked ? 1 : 2;
        msg.obj = new Object[] { group, item };
        handler.sendMessage(msg);
        item.isSelected = checked;
    }

}
