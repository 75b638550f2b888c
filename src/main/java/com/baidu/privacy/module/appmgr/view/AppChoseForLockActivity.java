/*
 * Hosts the app-picking fragment and, on back, reports the outcome to the AppLockMgrActivity found
 * in ActivityStack. The fragment's add action sets appChosen and chosenCount, then calls
 * onBackPressed. That method first closes the manager when no enabled app is locked, then shows a
 * snackbar with the count on the manager, and finally clears the manager's pending-unlock list.
 */
package com.baidu.privacy.module.appmgr.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.common.thrview.snackbar.SnackbarCallback;
import com.baidu.privacy.module.applock.appmanager.AppManager;
import com.baidu.privacy.module.appmgr.manager.AppLockManager;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;

public class AppChoseForLockActivity extends BaseActivity implements LockStateListener {

    /**
     * Written by AppChoseFragment.confirmSelection just before it triggers back; a plain back
     * press leaves them false and 0.
     */
    public boolean appChosen = false;
    public int chosenCount = 0;
    private AppChoseFragment appChoseFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_chose_for_lock);

        FragmentManager fragmentmgr = getFragmentManager();
        appChoseFragment = (AppChoseFragment) fragmentmgr.findFragmentById(R.id.app_chose_forlock);

    }

    @Override
    public void setAllChecked(boolean checked) {
    }

    public void imageView3_OnClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Runs before the snackbar step; both steps look up the manager through ActivityStack and
        // do nothing if it is absent.
        finishManagerIfNoneLocked();
        showChosenResult();

        super.onBackPressed();
        overridePendingTransition(R.anim.animation_main_alpha_less,
                R.anim.animation_whole_down);

        // clear the pending list
        AppLockManager.getInstance().clearPendingUnlock();
    }

    private void showChosenResult() {
        // Both must hold, so a pick made with nothing pending (chosenCount 0) shows no snackbar.
        if (appChosen&&chosenCount != 0) {
            Activity activity = ActivityStack.getInstance()
                    .findActivityByClass(AppLockMgrActivity.class);
            // consumeFirstAddLockApp is called whether or not the manager exists; when it returns
            // true and the manager is present, the manager is flagged to ask a security question.
            if (AppSettings.getInstance().consumeFirstAddLockApp()) {
                if (activity instanceof AppLockMgrActivity) {
                    AppLockMgrActivity lmactivity = (AppLockMgrActivity) activity;
                    lmactivity.setSecurityQuestionPending(true);
                }
            }
            // For example, chosenCount 3 gives "3" followed by the ecrypt_ok_app string.
            String text = ""
                    + chosenCount
                    + getString(R.string.ecrypt_ok_app);
            // The manager activity is passed as the snackbar's callback, so it has to implement
            // SnackbarCallback or the cast fails.
            if (null != activity)
            new SnackbarBuilder(activity)
                    .setText(text).setBackgroundColor(R.color.sb__snack_bkgnd)
                    .setDuration(Short.valueOf((short) 2000))
                    .setCallback((SnackbarCallback) activity)
                    .setShowAnimation(true).show();
        }
    }

    private void finishManagerIfNoneLocked() {
        int intervals =
                AppManager.getInstance().countEnabledLocked();
        if (0 == intervals) {
            Activity activity = ActivityStack.getInstance()
                    .findActivityByClass(AppLockMgrActivity.class);
            if (null != activity)
                activity.finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
