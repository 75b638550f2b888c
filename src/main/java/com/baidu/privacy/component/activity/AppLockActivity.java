/*
 * Lock screen for the package named by the "pkg_name" extra: it shows that app's icon, a pattern
 * input and the remaining attempt count. A static instance field keeps at most one open, and
 * onNewIntent reapplies a new extra to the existing screen. Pattern input goes through
 * PatternListener and the result through the PatternCallback set in onCreate. onResume disables
 * input and starts a lockout when AppLockController disallows unlocking. On destroy, the fail
 * count is reported, and the package is marked locked again unless isUnlocked was set.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppLockController;
import com.baidu.privacy.controler.UnlockCallback;
import com.baidu.privacy.modal.LockStateManager;
import com.baidu.privacy.modal.applock.repository.LockRepository;
import com.baidu.privacy.privacy.PatternCodeManager;
import com.baidu.privacy.privacy.PatternCodeView;
import com.baidu.security.datareport.DataReporter;

public class AppLockActivity extends LockBaseActivity2  {

    /**
     * Cleared in finish and onDestroy only when it still refers to this instance, so a newer
     * screen's reference is not wiped.
     */
    private static AppLockActivity instance = null;
   
    private final int maxAttempts = 4;
    /**
     * Reported to DataReporter in onDestroy.
     */
    int failCount = 0;
    private PatternCodeManager patternManager = PatternCodeManager.getInstance();

    UnlockCallback unlockCallback;

    Animation.AnimationListener animationListener = null;

    String lastPkgName = "";
    public String pkgName = "";
    Animation animation = null;

    boolean canUnlock = true;
    /**
     * Checked in onDestroy; while false, the package is marked locked again in LockRepository.
     */
    boolean isUnlocked = false;

    public AppLockActivity() {

    }

    /**
     * This runs from onCreate and from onNewIntent, so a reused screen picks up a new package's
     * icon. With a null package, no icon is set and textView19 stays visible.
     */
    private void applyIntent(Intent i) {
        pkgName = i.getStringExtra("pkg_name");
        if (pkgName != null) {
            ImageView image = (ImageView) findViewById(R.id.imageView2);
            Drawable icon = AppLockController.getInstance().getAppIcon(this, pkgName);
            image.setImageDrawable(icon);
        }

        // Switching to the privacy space is only offered when this app itself is locked.
        if (pkgName != null && !pkgName.startsWith("com.baidu.privacy")) {

            TextView modeToPattern = (TextView) findViewById(R.id.textView19);
            modeToPattern.setVisibility(View.INVISIBLE);

        } else {

            TextView modeToPattern = (TextView) findViewById(R.id.textView19);
            modeToPattern.setVisibility(View.VISIBLE);

        }

    }

    final void onLockStateChanged(boolean isLocked) {
       

    }

    public void setUnlockCallback(UnlockCallback cb) {
        unlockCallback = cb;
    }

    @Override
    public void finish() {
      
        if (this.equals(instance)) {
            instance = null;
        }
        super.finish();
        AppLockController.getInstance().onActivityFinished(this);
    }

    /**
     * Uses the same rule as applyIntent: a null package or one under the app's own prefix gets
     * activity_pattern_code, and any other package gets activity_pattern_code_two.
     */
    public void loadLayoutForPackage() {
        pkgName = getIntent().getStringExtra("pkg_name");
        if (pkgName != null && !pkgName.startsWith("com.baidu.privacy")) {
            setContentView(R.layout.activity_pattern_code_two);
        } else {
            setContentView(R.layout.activity_pattern_code);
        }

    }

    public void resetPatternView() {
        PatternCodeView pcv = (PatternCodeView) findViewById(R.id.patternCodeView);
        pcv.clearPattern();
        pcv.invalidate();
    }

   
    /**
     * The text is replaced only when fewer than 10 chances remain; otherwise the subtitle set in
     * onResume is kept.
     */
    public void showRemainingChances() {
        TextView textView18 = (TextView) findViewById(R.id.textView18);
        long chances = AppLockController.getInstance().getRemainingAttempts(this);
        if (chances < 10) {
            textView18.setText("还有" + chances + "次机会");
        }

    }

    public void imageView3_OnClick(View view) {
       
        // Going through onBackPressed means the unlock callback's onCancel also fires.
        onBackPressed();

    }

    public void imageView4_OnClick(View view) {
        AppLockController.getInstance().setSkipLock(true);
    }

    public void imageView5_OnClick(View view) {
        AppLockController.getInstance().setSkipLock(true);

    }

    @Override
    public void onBackPressed() {
        // unlockCallback is assigned in onCreate, so it is set by the time back can be pressed.
        unlockCallback.onCancel();
        AppLockController.getInstance().onActivityPaused();
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only one lock screen is kept open at a time.
        if (instance != null) {
           
            // Finishing the old screen clears instance, because it still points to that screen,
            // and the next line then takes over the slot.
            instance.finish();
        }
        instance = this;
        LockStateManager.getInstance().reset();
        loadLayoutForPackage();
        PatternCodeView pcv = (PatternCodeView) findViewById(R.id.patternCodeView);
        pcv.setPatternCodeViewListener(new PatternListener(this, pcv));
      
        setUnlockCallback(new PatternCallback(this));
        animationListener = new UnlockAnimationListener(this, pcv);

        applyIntent(getIntent());
        // The same package name is reported under two different second values.
        DataReporter.getInstance().report(1070, Integer.valueOf(1070002), pkgName);
        DataReporter.getInstance().report(1070, Integer.valueOf(1070003), pkgName);
    }

    @Override
    public void onDestroy() {
        DataReporter.getInstance().report(1070, Integer.valueOf(1070001), Integer.valueOf(failCount));
        if (!isUnlocked) {
            LockRepository.getInstance(this).markLocked(pkgName);
        }
        if (this.equals(instance)) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLockController.getInstance().onActivityPaused();
    }

    @Override
    public void onResume() {
        PatternCodeView pcv = (PatternCodeView) findViewById(R.id.patternCodeView);
        // Input is enabled only when the controller allows another unlock attempt.
        if (AppLockController.getInstance().isUnlockAllowed(this)) {
            pcv.setIsEnable(true);
        } else {
            pcv.setIsEnable(false);
        }
        // Any partial pattern is cleared, and both labels are reset to their defaults before the
        // chance count is shown.
        resetPatternView();
        TextView textView17 = (TextView) findViewById(R.id.textView17);
        TextView textView18 = (TextView) findViewById(R.id.textView18);
        textView17.setText("请输入解锁密码");
        textView18.setText("持续保护您的应用");
        showRemainingChances();

        // When unlocking is not allowed, the default texts are overwritten with the lockout
        // message, and a lockout is started for this package.
        if (!AppLockController.getInstance().isUnlockAllowed(this)) {
            textView17.setText("错误次数过多，已锁定");
            textView18.setText(" ");
            AppLockController.getInstance().startLockout(this, pkgName);
        }

      
        super.onResume();
    }

    @Override
    public void onStop() {
       
        super.onStop();
    }

    public void textView19_OnClick(View view) {

     
        DataReporter.getInstance().report(1120, Integer.valueOf(1120029), Integer.valueOf(1120021));
        DataReporter.getInstance().report(1030, Integer.valueOf(1030009), Integer.valueOf(1));
        // If a password exists, the lock count is reset before opening password mode; otherwise
        // password setup is opened, passing this screen's name.
        if (AppLockController.getInstance().isPasswordSet()) {
            AppLockController.getInstance().resetLockCount(this);
            AppLockController.getInstance().openPasswordMode(this);
        } else {
            AppLockController.getInstance().openPasswordSetup(this, "AppLockActivity");
        }
        
    }

}
