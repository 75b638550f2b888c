/*
 * Callback through which the question list reports the text the user picked.
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

public interface QuestionSelectListener {

    public void onQuestionSelected(String question);

}
