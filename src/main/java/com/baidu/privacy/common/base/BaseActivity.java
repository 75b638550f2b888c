/*
 * Base activity that shares lifecycle bookkeeping with its subclasses. It registers an
 * ActivityReceiver for exit, screen-off, close-dialog and clean-up broadcasts, records itself in
 * ActivityStack, and redirects to a lock screen on resume while the password is unverified. It
 * maps its concrete subclass to a page report code, which onResume compares with the last paused
 * page to report the transition to DataReporter. Shared helpers cover tip dialogs, navigation
 * through ActivityNavigator, action bar setup, and hiding the soft keyboard on touches outside an
 * EditText. Static fields carry state between instances, so the order of onPause on one screen and
 * onStart and onResume on the next matters.
 */
package com.baidu.privacy.common.base;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.activity.LockActivity;
import com.baidu.privacy.component.activity.LockSelfActivity;
import com.baidu.privacy.component.activity.WelcomeActivity;
import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.modal.executor.ThreadPools;
import com.baidu.privacy.module.advertisement.BannerActivity;
import com.baidu.privacy.module.applock.view.LockActivityTwo;
import com.baidu.privacy.module.appmgr.view.AppChoseForLockActivity;
import com.baidu.privacy.module.appmgr.view.AppLockMgrActivity;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorActivity;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorCourseActivity;
import com.baidu.privacy.module.authenticate.digitcode.View.SetDigitCodeActivity;
import com.baidu.privacy.module.authenticate.securityquestion.View.InputSecurityQuestion;
import com.baidu.privacy.module.authenticate.securityquestion.View.SetSecurityQuestionsActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.privacy.module.fileencrypt.view.activity.FileFragmentActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.IVAFragmentActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.ImageDetailActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.LocalFileActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.LocalMediaActivity;
import com.baidu.privacy.module.fileencrypt.view.activity.PrivacyIVAPreViewActivity;
import com.baidu.privacy.module.intrusion.view.IntrusionFragmentActivity;
import com.baidu.privacy.module.intrusion.view.IntrusionPreViewActivity;
import com.baidu.privacy.module.mainactivity.view.MainActivity;
import com.baidu.privacy.module.setting.view.AboutUsActivity;
import com.baidu.privacy.module.setting.view.FeedbackActivity;
import com.baidu.privacy.module.setting.view.SettingActivity;
import com.baidu.privacy.util.ActivityNavigator;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.WhiteList;
import com.baidu.security.datareport.DataReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The base activity.
 */

public class BaseActivity extends AppCompatActivity {

    /**
     * Simple class name of the concrete subclass, used as the log tag and in error messages.
     */
    final public String tag = getClass().getSimpleName();

    public NotificationManager notificationManager;

    private static boolean initialized;

    /**
     * These strings must match the literals ActivityReceiver compares against, since the receiver
     * checks raw strings rather than these fields.
     */
    private final String actionAppExit = "APPEXIT";

    private final String reasonHomeKey = "homekey";
    private final String extraReasonKey = "reason";
    private final String actionActivityClean = "ACTIVITY_CLEAN";

    /**
     * Cleared in onPause; on ACTIVITY_CLEAN, ActivityReceiver finishes only instances where this
     * is false, meaning ones that have been paused.
     */
    boolean visible = true;

    protected BroadcastReceiver exitReceiver;

    /**
     * Mode flag set by subclasses. updateReportCode treats -1 like 0, and checkLockScreen skips
     * the lock redirect on pattern-setup screens unless the value is 1.
     */
    public int lockType = -1;

    /**
     * Page report code: 1120000 plus a per-class page code once onStart has run. For example,
     * MainActivity gets 1120030.
     */
    public int reportCode = 0;

    /**
     * Shared across all instances: the report code of the screen paused most recently, which the
     * next screen's onResume compares against.
     */
    public static int pausedReportCode = 0;

    /**
     * Report code of the screen currently in front, or 0 for pages without their own code.
     */
    public static int activeReportCode = 0;

    public TipDialogFragment currentFragment = null;

    /**
     * Tip dialogs shown through showDialog, dismissed and cleared together by dismissDialogs;
     * currentFragment is the latest one.
     */
    public List dialogs = new ArrayList();

    /** Create activity */
    public BaseActivity() {
        // The receiver is created here but is registered only in onCreate and unregistered in
        // onDestroy.
        exitReceiver = new ActivityReceiver(this);
    }

    /**
     * Lock screens finish on a home press. Separately, a use count of 0 or 1 exits the whole app,
     * so both can happen for the same press.
     */
    protected void onHomeKey(Context context) {
        if (context instanceof LockActivityTwo || context instanceof LockSelfActivity) {
            finish();
        }
        if (AppSettings.getInstance().getUseCount() <= 1L) {
            exitApp(this, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initNotificationManager();

        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction(actionAppExit);
        exitFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        exitFilter.addAction(Intent.ACTION_SCREEN_OFF);
        exitFilter.addAction(actionActivityClean);
        // Registered before super.onCreate and against this activity, so ActivityReceiver gets
        // this activity as its context; it stays registered until onDestroy.
        registerReceiver(exitReceiver, exitFilter);

        // Finishes any older matching instance tracked by ActivityStack, then adds this one and
        // saves the task id.
        recordTaskId();
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            // The translucent status bar flag needs API 19 (KITKAT), hence the version check.
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // reportCode was already computed in onStart by updateReportCode, so this marks the
        // current page before the transition is reported.
        activeReportCode = reportCode;
        // MainActivity coming to the front broadcasts ACTIVITY_CLEAN, so other activities that are
        // paused and not finishing are closed.
        clearIfMain(this);
        // Reports only when a previous page was paused with a code and the page changed. For
        // example, pausing 1120030 and then resuming 1120006 reports [1120030, 1120006] under
        // event 1120.
        if ((pausedReportCode != 0) && reportCode != pausedReportCode) {
            DataReporter.getInstance().report(1120, new Object[] {
                    pausedReportCode, reportCode });
        }
        WhiteList.clearWhiteList(this);
        // These three screens need MainActivity underneath. If it is no longer in ActivityStack,
        // resuming one of them exits the app instead.
        if (ActivityStack.getInstance().findActivityByClass(MainActivity.class) == null
            && (this instanceof IVAFragmentActivity || this instanceof FileFragmentActivity
            || this instanceof AppLockMgrActivity)) {
            Logger.verbose(tag, "Doing app exit");
            Logger.debug(tag, "appexit 2");
            exitApp(this, true);
        }
        // Runs last, so an unverified user is redirected only after the other resume work is done.
        checkLockScreen(this);
    }

    @Override
    public void onPause() {
        visible = false;
        // Written here so the next screen's onResume can read it as the page being left.
        pausedReportCode = reportCode;
        super.onPause();
        // hideSoftInputFromWindow needs a window token, so both the focused view and its token are
        // checked first.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        updateReportCode();
    }

    @Override
    public void onDestroy() {
        // Balances the registerReceiver call in onCreate; skipped when the field is null.
        if (exitReceiver != null) {
            unregisterReceiver(exitReceiver);
        }
        super.onDestroy();
        // Removed from the stack after super.onDestroy. When this was the last tracked activity,
        // ActivityNavigator kills the process.
        ActivityStack.getInstance().removeActivity(this);

        // Stop applock process
        if (ActivityStack.getInstance().getActivityCount() == 0) {
            stopAppLock(this);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /** Record taskid for current activity */
    public void recordTaskId() {
        // If ActivityStack already holds a matching activity, the older one is finished before
        // this one is added.
        Activity desActivity = ActivityStack.getInstance().findActivity(this);
        if (desActivity != null) {
            desActivity.finish();
        }
        ActivityStack.getInstance().addActivity(this);
        // The task id is stored as a string under the TASKID setting.
        AppSettings.getInstance().saveSetting(this, "TASKID",
            String.valueOf(getTaskId()));
    }

    /**
     * Maps the concrete subclass to a page code with an instanceof chain, where the first match
     * wins, so a class that extends another listed class takes whichever branch comes first. The
     * result is offset by 1120000. For example, SettingActivity gives 1120006, while an unlisted
     * class gives 1120000 and sets activeReportCode to 0.
     */
    private void updateReportCode() {
        if (this instanceof SetPatternCodeActivity || this instanceof SetPatternCodeActivity2) {
            // For pattern setup, a lockType of -1 or 0 gives 1, 2 gives 5, 1 gives 7, and any
            // other value gives 0.
            if (lockType == 0 || lockType == -1) {
                reportCode = 1;
            } else if (lockType == 2) {
                reportCode = 5;
            } else if (lockType == 1) {
                reportCode = 7;
            } else {
                reportCode = 0;
            }
        } else if (this instanceof SetSecurityQuestionsActivity) {
            if (lockType == 0 || lockType == -1) {
                reportCode = 2;
            } else if (lockType == 1) {
                reportCode = 8;
            } else {
                reportCode = 0;
            }
        } else if (this instanceof LockActivity) {
            reportCode = 3;
        } else if (this instanceof InputSecurityQuestion) {
            reportCode = 4;
        } else if (this instanceof SettingActivity) {
            reportCode = 6;
        } else if (this instanceof FeedbackActivity) {
            reportCode = 10;
        } else if (this instanceof AboutUsActivity) {
            reportCode = 11;
        } else if (this instanceof AppLockMgrActivity) {
            reportCode = 12;
        } else if (this instanceof IVAFragmentActivity) {
            reportCode = 13;
        } else if (this instanceof FileFragmentActivity) {
            reportCode = 14;
        } else if (this instanceof PrivacyIVAPreViewActivity) {
            reportCode = 15;
        } else if (this instanceof LocalMediaActivity) {
            reportCode = 17;
        } else if (this instanceof LocalFileActivity) {
            reportCode = 20;
        } else if (this instanceof LockSelfActivity) {
            reportCode = 22;
        } else if (this instanceof ImageDetailActivity) {
            reportCode = 23;
        } else if (this instanceof WelcomeActivity) {
            reportCode = 25;
        } else if (this instanceof AppChoseForLockActivity) {
            reportCode = 31;
        } else if (this instanceof MainActivity) {
            reportCode = 30;
        } else if (this instanceof CalculatorActivity) {
            reportCode = 32;
        } else if (this instanceof CalculatorCourseActivity) {
            reportCode = 33;
        } else if (this instanceof SetDigitCodeActivity) {
            reportCode = 34;
        } else if (this instanceof IntrusionFragmentActivity) {
            reportCode = 35;
        } else if (this instanceof IntrusionPreViewActivity) {
            reportCode = 36;
        } else if (this instanceof BannerActivity) {
            reportCode = 43;
        } else {
            reportCode = 0;
        }
        int pageCode = reportCode;
        reportCode = 1120000 + pageCode;

        if (pageCode != 0) {
            activeReportCode = reportCode;
        } else {
            activeReportCode = 0;
        }
    }

    private void initNotificationManager() {
        notificationManager = (NotificationManager) getSystemService(Context.
            NOTIFICATION_SERVICE);
    }

    /** clear notification */
    public void cancelNotification(int notificationId) {
        // Needs onCreate to have run, since notificationManager is assigned there.
        notificationManager.cancel(notificationId);
    }

    /**
     * Show a tip dialog of the given type.
     * **/
    public TipDialogFragment showDialog(String dialogType) {
        // Returns null without showing anything if the activity is finishing, if a gated dialog
        // should not appear, or if the activity is not in the RESUME state.
        if (isFinishing()) {
            return null;
        }

        // The new-version dialog appears only when AppSettings reports that a newer version
        // exists.
        if (dialogType.equals("INSTALLNEWVERSIONDIALOG") &&
                !AppSettings.getInstance().hasNewVersion(this)) {
            return null;
        }
        // The encrypt and hide success warnings are one-time: a stored TRUE flag suppresses them.
        if (dialogType.equals("ENCRYPTSUCCESSWARNING")) {
            String haveShowTurnEncryptSuccessDialog = AppSettings.getInstance().
                    getSetting(this,
                            "HAVESHOWTURNENCRYPTSUCCESSDIALOG");
            if (haveShowTurnEncryptSuccessDialog.equals("TRUE")) {
                return null;
            }
        }
        if (dialogType.equals("HIDESUCCESSWARNING")) {
            String haveShowTurnHideSuccessDialog = AppSettings.getInstance().
                    getSetting(this,
                            "HAVESHOWTURNHIDESUCCESSDIALOG");
            if (haveShowTurnHideSuccessDialog.equals("TRUE")) {
                return null;
            }
        }

        // Earlier dialogs are dismissed first, so the list tracks only the dialog shown next.
        dismissDialogs();
        TipDialogFragment tipdialog = new TipDialogFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        tipdialog.setDialogType(dialogType);
        String state = ActivityStack.getInstance().getActivityState(this.getClass());
        // HIDESUCCESSWARNING is added with commitAllowingStateLoss whatever the activity state. It
        // is not tracked in dialogs, and the method returns null for it.
        if (dialogType.equals("HIDESUCCESSWARNING")) {
            ft.add(tipdialog, dialogType);
            ft.commitAllowingStateLoss();
            tipdialog = null;
        } else if (state.equals("RESUME")) {
            tipdialog.show(ft, dialogType);
            dialogs.add(tipdialog);
            currentFragment = tipdialog;
        } else {
            tipdialog = null;
        }
        return tipdialog;
    }

    /** dismiss dialogs */
    public void dismissDialogs() {
        // Entries are cast to BaseDialogFragment, so only such fragments may go into dialogs. Only
        // visible ones are dismissed, but the list is cleared either way.
        for (Object item : dialogs) {
            if (item != null) {
                if (((BaseDialogFragment) item).isVisible()) {
                    ((BaseDialogFragment) item).dismiss();
                }
            }
        }
        dialogs.clear();
        currentFragment = null;
    }

    /** Navigate to specific activity */
    public void navigateTo(Class from, Class to) {
        ActivityNavigator.getInstance().startActivity(this, from, to);
    }

    /** Navigate to specific activity for result */
    public void navigateForResult(Class from, Class to, int requestCode) {
        ActivityNavigator.getInstance().startActivityForResult(this, from, to, requestCode);
    }

    /** Navigate to specific activity with params */
    public void navigateWithParams(Class from, Class to,
                                   int requestCode, String[] keys, Object[] values) {
        ActivityNavigator.getInstance().startActivityForResultWithExtras(this, from, to,
                requestCode, keys, values);
    }

    /**
     * Exit app
     */
    public void exitApp(Context currentActivity, boolean exitFlag) {
        ActivityNavigator.getInstance().exitApp(currentActivity, exitFlag);
    }

    /** stop applock process */
    public void stopAppLock(Context currentActivity) {
        ActivityNavigator.getInstance().killProcess(currentActivity);
    }

    /** check lock screen */
    public void checkLockScreen(Context context) {
        // Skips the redirect for screens that belong to locking or setup: welcome, pattern setup
        // unless lockType is 1, security-question setup during its setup flow, question input, the
        // lock screens, the calculator, and MainActivity while a pattern still needs setting up.
        if (context instanceof WelcomeActivity) {
            return;
        }
        if ((context instanceof SetPatternCodeActivity && ((SetPatternCodeActivity) context)
                .lockType != 1)) {
            return;
        }
        if ((context instanceof SetPatternCodeActivity2 && ((SetPatternCodeActivity2) context)
                .lockType != 1)) {
            return;
        }
        if (context instanceof SetSecurityQuestionsActivity
                && ((SetSecurityQuestionsActivity) context).isInSetupFlow()) {
            return;
        }
        if (context instanceof InputSecurityQuestion) {
            return;
        }
        if (context instanceof LockSelfActivity) {
            return;
        }
        if (context instanceof MainActivity) {
            if (AppSettings.getInstance().needsPatternSetup()) {
                return;
            }
        }
        if (context instanceof LockActivity) {
            return;
        }
        if (context instanceof LockActivityTwo) {
            return;
        }
        if (context instanceof CalculatorActivity) {
            return;
        }

        // Any other screen with the password not yet verified goes to the calculator entry when
        // that entry is enabled, and otherwise to LockActivity.
        if (!AppSettings.getInstance().getPasswordVerified()) {
            if (AppSettings.getInstance().isEntryEnabled(context,
                    R.string.CALCULATE_ICON_SCHEME)) {
                navigateTo(CalculatorActivity.class, this.getClass());
            } else {
                navigateTo(LockActivity.class, this.getClass());
            }
        }
    }

    /** check user agreement */
    public void checkUserAgreement(Context context) {
        String userAgreement = AppSettings.getInstance()
                .getSetting(context, "USER_AGREE");
        // Welcome is shown only on first use when USER_AGREE is stored and not TRUE; a null
        // setting skips it.
        if (AppSettings.getInstance().isFirstUse() && userAgreement != null
                && !userAgreement.equals("TRUE")) {
            navigateTo(WelcomeActivity.class, this.getClass());
        }
    }

    public void initActionBar(ImageView imageview, int drawableID, TextView textView,
                              int textID) {
        // Starts non-clickable. Only the two supported drawables make it clickable, and any other
        // id throws IllegalArgumentException.
        imageview.setClickable(false);
        switch (drawableID) {

            case R.drawable.topbar_back:
                imageview.setBackgroundResource(R.drawable.actionbar_back_statelist);
                imageview.setClickable(true);
                break;

            case R.drawable.delete:
                imageview.setBackgroundResource(R.drawable.toolbar_delete_statelist);
                imageview.setClickable(true);
                break;

            default:
                throw new IllegalArgumentException(tag
                        + "initActionBarLayout init failure.");
        }

        // A textID of -1 means no title: the text is left unchanged and the view is made
        // non-clickable.
        if (textID != -1) {
            textView.setText(textID);
        }
        textView.setClickable((textID == -1) ? false : true);
    }

    /** drop if mainactivity */
    public void clearIfMain(Context context) {
        if (context instanceof MainActivity) {
            sendActivityCleanBroadcast(context);
        }
    }

    /** send activity clean broadcast */
    public void sendActivityCleanBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(actionActivityClean);
        context.sendBroadcast(intent);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN, a touch outside the focused EditText hides the keyboard, and the event
        // then goes through normal Activity dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and fall back to onTouchEvent, the same order
        // Activity.dispatchTouchEvent uses for non-down events.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /** Check whether user touch the EditText */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns false for a null or non-EditText view. Otherwise the event coordinates are
        // compared with the view's window location, and edges count as outside: for a view at left
        // 100 with width 200, x values of 100 and 300 are both outside.
        boolean outSide = false;
        if (v == null || !(v instanceof EditText)) {
            return false;
        }
        int[] location = { 0, 0 };
        v.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        if ((event.getX() > left) && event.getX() < right && event.getY() > top
                && event.getY() < bottom) {
            // user touch inside EditText
            outSide = false;
        } else {
            // User touch outside EditText
            outSide = true;
        }
        return outSide;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // After restore, AppHelper's cache is cleared on the scheduled pool rather than on the UI
        // thread.
        super.onRestoreInstanceState(savedInstanceState);
        // Schedule the cleanup task right away
        ThreadPools.getScheduledPool().schedule(new CleanupTask(this), 0L,
                TimeUnit.MILLISECONDS);
        Logger.verbose(tag, "onRestoreInstanceState");
    }
}
