package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.privacy.R;

/**
 * Reads the activity's divider fields on each focus change, so the pair chosen per mode in
 * setContentViewForMode applies.
 */
class ActivityFocusDividerListener implements View.OnFocusChangeListener {
    private final SetSecurityQuestionsActivity activity;

    ActivityFocusDividerListener(SetSecurityQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LinearLayout layout = (LinearLayout) activity
                .findViewById(R.id.linearLayout2);
        layout.setDividerDrawable(hasFocus ? ContextCompat.getDrawable(activity,
                activity.focusedDividerRes) : ContextCompat.getDrawable(activity,
                activity.normalDividerRes));
        
    }
}
