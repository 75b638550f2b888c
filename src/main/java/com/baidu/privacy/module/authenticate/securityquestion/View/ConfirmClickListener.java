/*
 * On each click, calls setContentVisible(true) on the held activity's questionFragment. The field
 * is read at click time, so that fragment must exist before the first click.
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final SetSecurityQuestionsActivity activity;

    /**
     * 构造方法
     * @param activity  SetSecurityQuestionsActivity
     */
    ConfirmClickListener(SetSecurityQuestionsActivity activity) {
        this.activity= activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.questionFragment.setContentVisible(true);
    }
}
