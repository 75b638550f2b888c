/*
 * Forwards user actions from a CodeInputCallback view to an AppLockController that the constructor
 * builds as an ExpressionCalculator. Each request passes a new callback object that holds this
 * presenter. Those callbacks read the package-private view and authenticator fields directly,
 * writing the controller's getCurrentPackage value back into the view's input text. unlock hides
 * the keyboard before requestAction and shows it again once that call returns.
 */
package com.baidu.privacy.module.authenticate.blankdoor.presenter;

import com.baidu.privacy.callback.AppLockController;
import com.baidu.privacy.common.customview.CodeInputCallback;
import com.baidu.privacy.modal.ExpressionCalculator;

public class BlankDoorPresenter {

    CodeInputCallback view;
    AppLockController authenticator;

    public BlankDoorPresenter(CodeInputCallback view){
        this.authenticator  = new ExpressionCalculator();
        this.view = view;
    }

    public void unlock(){
        view.setShowKeyboard(Boolean.valueOf(false));
        authenticator.requestAction(view.getInputText(),new UnlockCallback(this));
        view.setShowKeyboard(Boolean.valueOf(true));
    }

    public void startReset(){
        authenticator.requestActionWithResult(view.getInputText(),new ErrorCallback(this));
    }

    public boolean matchChars(char c1, char c2){
        return authenticator.verifyPattern(c1,c2,new ResetCallback(this));
    }

    public void onIdle(){
    }

    public void cancel(){
        authenticator.registerListener(new CancelCallback(this));
    }


    public void clearView() {
        authenticator.setCurrentPackage(view.getInputText());
    }

}
