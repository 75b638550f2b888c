/*
 * Base fragment that shows TipDialogFragment popups by type and forwards navigation to
 * ActivityNavigator. Before showing a popup, it checks the host activity's state string recorded
 * in ActivityStack, and most dialogs are shown only while that state is RESUME. The last dialog
 * shown through show() is kept in currentDialog.
 */
package com.baidu.privacy.common.base;

import android.app.Fragment;
import android.app.FragmentTransaction;

import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.module.applock.view.LockActivityTwo;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;

/**
 * 
 * @ClassName: BaseDialogFragment2
 * @Description: 所有继承自Fragment的父类，使用Dialog我们就直接继承普通Fragment，通过show的方法去设置Fragment
 */
public class BaseDialogFragment2 extends Fragment {

    /**
     * Simple class name of the concrete subclass, not of this base class.
     */
    public final String tag = this.getClass().getSimpleName();

    /**
     * 当前弹框所使用的TipDialogFragment
     */
    public TipDialogFragment currentDialog = null;

    /**
     * Shows a dialog whose result goes to targetFragment with requestCode; if the activity is not
     * resumed, the dialog is dropped without notice and currentDialog keeps its old value.
     */
    public void showDialogWithTarget(String tipDialogType, Fragment targetFragment, int requestCode) {
        TipDialogFragment tipDialogFragment = new TipDialogFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        tipDialogFragment.setDialogType(tipDialogType);
        tipDialogFragment.setTargetFragment(targetFragment, requestCode);
        String activityState = ActivityStack.getInstance().getActivityState(getActivity().getClass());
        if (activityState.equals("RESUME")) {
            tipDialogFragment.show(transaction, tipDialogType);
            currentDialog = tipDialogFragment;
        }
    }

    public void showDialog(String tipDialogType) {
        if (getActivity().isFinishing()) {
            return;
        }

        // The new-version dialog appears only when AppSettings reports a newer version.
        if (tipDialogType.equals("INSTALLNEWVERSIONDIALOG")) {
            if(!AppSettings.getInstance().hasNewVersion(getActivity())) {
                return;
            }
        }
        // The two success warnings are one-time: a stored setting of TRUE means the warning was
        // already shown, so the method returns without doing anything.
        if (tipDialogType.equals("ENCRYPTSUCCESSWARNING")) {
            String turnOnEncryptSuccessDialogState = AppSettings.getInstance().getSetting(
                    getActivity(), "HAVESHOWTURNENCRYPTSUCCESSDIALOG");
            if (turnOnEncryptSuccessDialogState.equals("TRUE")) {
                return;
            }
        }

        if (tipDialogType.equals("HIDESUCCESSWARNING")) {
            String turnOnHideSuccessDialogState = AppSettings.getInstance().getSetting(
                    getActivity(), "HAVESHOWTURNHIDESUCCESSDIALOG");
            if (turnOnHideSuccessDialogState.equals("TRUE")) {
                return;
            }
        }

        // Dialogs tracked by a BaseActivity host are dismissed first, so an old popup does not
        // remain under the new one.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissDialogs();
            currentDialog = null;
        }
        TipDialogFragment tipDialogFragment = new TipDialogFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        tipDialogFragment.setDialogType(tipDialogType);

        // These two types are added with commitAllowingStateLoss, so they appear even after the
        // state is saved; they are not stored in currentDialog.
        if (tipDialogType.equals("HIDESUCCESSWARNING")
                || tipDialogType.equals("PATTERNCODEINPUTERRORDIALOG")) {
            transaction.add(tipDialogFragment, tipDialogType);
            transaction.commitAllowingStateLoss();
        } else {
            String activityState = ActivityStack.getInstance().getActivityState(getActivity().getClass());
            // LockActivityTwo skips the RESUME check and always gets the dialog.
            if ((getActivity() instanceof LockActivityTwo) || activityState.equals("RESUME")) {
                tipDialogFragment.show(transaction, tipDialogType);
                currentDialog = tipDialogFragment;
            }
        }
    }

    /**
     * 
     * @Title: openActivity
     * @Description: 用于从当前的activity跳转到另一个activity
     */
    public void openActivity(Class<?> className, Class<?> classNameGoal) {
        // Both navigation helpers pass the host activity as the starting context.
        ActivityNavigator.getInstance().startActivity(getActivity(), className, classNameGoal);
    }

    public void openActivityWithExtra(Class<?> className, Class<?> classNameGoal, String extras) {
        ActivityNavigator.getInstance().startActivityFrom(getActivity(), className, classNameGoal, extras);
    }
}
