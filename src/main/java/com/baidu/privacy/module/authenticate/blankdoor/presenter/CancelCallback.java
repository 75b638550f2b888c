/*
 * Result listener that BlankDoorPresenter.cancel registers; onResult copies the controller's
 * current package string into the view's input text.
 */
package com.baidu.privacy.module.authenticate.blankdoor.presenter;

import com.baidu.privacy.callback.ResultListener;

class CancelCallback implements ResultListener{
    final BlankDoorPresenter presenter;
    CancelCallback(BlankDoorPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onResult() {
        presenter.view.setInputText(presenter.authenticator.getCurrentPackage());
    }
}
