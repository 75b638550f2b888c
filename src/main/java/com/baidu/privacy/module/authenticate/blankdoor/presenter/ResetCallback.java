/*
 * Listener that BlankDoorPresenter.matchChars hands to verifyPattern; onResult writes the
 * controller's current package string into the view's input text.
 */
package com.baidu.privacy.module.authenticate.blankdoor.presenter;

import com.baidu.privacy.callback.ResultListener;

class ResetCallback implements ResultListener{
    final BlankDoorPresenter presenter;
    ResetCallback(BlankDoorPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onResult() {
        presenter.view.setInputText(presenter.authenticator.getCurrentPackage());
    }
}
