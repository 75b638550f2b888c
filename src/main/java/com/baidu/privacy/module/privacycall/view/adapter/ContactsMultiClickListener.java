package com.baidu.privacy.module.privacycall.view.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.privacycall.manager.CallDataState;

/**
 * Applies the selection limit before passing a checkbox click to the adapter.
 */
class ContactsMultiClickListener implements View.OnClickListener {

    final ContactsMultiAdapter adapter;

    final ContactsMultiViewHolder holder;

    final CallDataState item;
    
    ContactsMultiClickListener(ContactsMultiAdapter adapter, ContactsMultiViewHolder holder,
            CallDataState item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public void onClick(View v) {
        // The click has already toggled the box, so this is the new state.
        boolean checked = ((CheckBox) v).isChecked();
        // 已达到可选数量上限
        if (checked
                && (AppMain.getComponents().privacyCall.getContactsCount()
                        + AppMain.getComponents().privacyCall.getGoingAddContactsCount() >= 20)) {
            // A check is refused once saved plus selected reach 20; for example, 15 saved and 5
            // selected block the next one. The box is reverted, what 4 is sent, and
            // isSelected is left unchanged. Unchecking always passes.
            adapter.handler.sendEmptyMessage(4);
            holder.checkBox.setChecked(false);
        } else {
            adapter.setChecked(checked, item);
        }
    }

}
