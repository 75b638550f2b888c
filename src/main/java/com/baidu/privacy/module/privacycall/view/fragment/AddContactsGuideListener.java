/*
 * Builds the add-contacts guide on the first global layout after registration. If the contact list
 * is empty and the first-show setting is still true, it sends message 80 to the fragment's main
 * handler with the guide's vertical offset in arg1.
 */
package com.baidu.privacy.module.privacycall.view.fragment;

import android.os.Message;
import android.view.ViewTreeObserver;

import com.baidu.privacy.common.thrview.swipelistview.ScreenUtils;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.DensityUtil;

class AddContactsGuideListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContactsFragment owner;

    AddContactsGuideListener(ContactsFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onGlobalLayout() {
        // spareFlag is set at the end of the first pass, so every later layout pass does nothing.
        if (!owner.spareFlag) {
            if (owner.contactList.size() == 0) {
                String isFirstTimeRun = AppSettings.getInstance().getSetting(owner.getActivity(),
                        "ISFIRSTSHOWADDCONTACTGUID");
                if (isFirstTimeRun.equals(AppSettings.getInstance().trueValue)) {
                    // Example for arg1: a screen height of 1920, a button top of 1700 and 143dp
                    // converting to 429px give 1920 - 1700 - 214 = 6, because the halving is
                    // integer division.
                    int[] location = new int[2];
                    owner.fabManual.getLocationInWindow(location);
                    Message message = new Message();
                    message.what = 80;
                    // 引导提示相对于按钮的纵向偏移
                    message.arg1 = ScreenUtils.getScreenHeight(owner.getActivity()) - location[1]
                            - DensityUtil.dpToPx(owner.getActivity(), 143.0F) / 2;
                    owner.mainHandler.sendMessage(message);
                }
            }
            // The setting is written false whether or not the list was empty, so only the first
            // qualifying layout can show the guide.
            AppSettings.getInstance().saveSetting(owner.getActivity(),
                    "ISFIRSTSHOWADDCONTACTGUID", AppSettings.getInstance().falseValue);
            
            owner.spareFlag = true;
        }
    }
}
