/*
 * Focus listener that recolours the dividers of the activity's ll_vertical3 layout. Gaining focus
 * sets the divider drawable from the activity's focusedDividerRes, and losing focus sets it from
 * normalDividerRes.
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.privacy.R;

class DividerFocusListener implements View.OnFocusChangeListener {

    final SetSecurityQuestionsActivity activity;

    /**
     * 构造方法
     * @param activity  SetSecurityQuestionsActivity
     */
    DividerFocusListener(SetSecurityQuestionsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View arg0, boolean hasFocus) {
        // The layout is looked up again on every focus change, not cached, so it must be present
        // in the activity's current content view whenever focus moves.
        LinearLayout ll = (LinearLayout) activity.findViewById(R.id.ll_vertical3);
        if(hasFocus) {
            ll.setDividerDrawable(ContextCompat.getDrawable(activity,
                    activity.focusedDividerRes));
        } else {
            ll.setDividerDrawable(ContextCompat.getDrawable(activity,
                    activity.normalDividerRes));
        }
    }
}
