/*
 * Action listener that BlankDoorPresenter.unlock passes to requestAction; onAction puts the
 * controller's current package string into the view's input text, then makes the cursor visible.
 */
package com.baidu.privacy.module.authenticate.blankdoor.presenter;

import com.baidu.privacy.callback.ActionListener;

class UnlockCallback implements ActionListener{
    final BlankDoorPresenter presenter;
    UnlockCallback(BlankDoorPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onAction() {

        presenter.view.setInputText(presenter.authenticator.getCurrentPackage());
        presenter.view.setCursorVisible(true);
    }

}
