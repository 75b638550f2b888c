/*
 * Click handler for the pattern screen's forgot-password link. It sends a report through
 * DataReporter, then has the fragment open the security-question input screen, passing the hosting
 * activity's class.
 */
package com.baidu.privacy.module.authenticate.patterncode.View;

import android.view.View;

import com.baidu.privacy.module.authenticate.securityquestion.View.InputSecurityQuestion;
import com.baidu.security.datareport.DataReporter;

class ForgotPatternListener implements View.OnClickListener {
    private final PatternCodeFragment frag;

    ForgotPatternListener(PatternCodeFragment fragment) {
        frag = fragment;
    }

    @Override
    public void onClick(View v) {
        DataReporter.getInstance().report(1030, new Object[]{1030009, 1});

        frag.openActivity(InputSecurityQuestion.class,
                frag.getActivity().getClass());

    }
}
