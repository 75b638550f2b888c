/*
 * Result listener that BlankDoorPresenter.startReset passes along; onResult writes the
 * controller's getCurrentPackage value into the presenter's view.
 */
package com.baidu.privacy.module.authenticate.blankdoor.presenter;

import com.baidu.privacy.callback.ResultListener;

class ErrorCallback implements ResultListener{
    final BlankDoorPresenter presenter;
    ErrorCallback(BlankDoorPresenter presenter){
               this.presenter = presenter;
    }

    @Override
    public void onResult() {
        presenter.view.setInputText(presenter.authenticator.getCurrentPackage());
    }
}
