/*
 * Shows the pattern-unlock screen for a locked app. It picks one of two layouts from the
 * "pkg_name" intent extra and shows that app's icon. onCreate starts AppLockService and connects
 * the pattern view to a PatternViewListener, a LockCallback and a LockAnimationListener. onResume
 * re-reads lock state from the shared AppLockController singleton, resets the prompt and the
 * attempt counter, and locks the target package when the controller reports the lock disabled.
 * Pause, back and finish each clear state in, or unregister from, that controller.
 */
package com.baidu.privacy.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppLockController;
import com.baidu.privacy.controler.UnlockCallback;
import com.baidu.privacy.modal.applock.service.AppLockService;
import com.baidu.privacy.privacy.PatternCodeManager;
import com.baidu.privacy.privacy.PatternCodeView;
import com.baidu.security.datareport.DataReporter;

public class AppLockMainActivity extends LockBaseActivity {
    private final int patternMinSize = 4;
    int reportCode = 0;
    String pendingText = "";
    private PatternCodeManager patternCodeManager = PatternCodeManager.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateLayout calls setContentView, so it must run before every findViewById below; the
        // views looked up afterwards exist only in the layout it picked.
        updateLayout();
        // Start AppLockService
        Intent service = new Intent(this, AppLockService.class);
        startService(service);
        final PatternCodeView patternCodeView = (PatternCodeView) findViewById(R.id.patternCodeView);

        patternCodeView.setPatternCodeViewListener(new PatternViewListener(this,
            patternCodeView));
        // onBackPressed calls unlockListener.cancel() directly, so the listener has to be set
        // before the user can press back.
        setUnlockListener(new LockCallback(this));
        animationListener = new LockAnimationListener(this, patternCodeView);
        refreshPackageView();
        AppLockController.getInstance().setLockActive(false);
        DataReporter.getInstance().report(1040, 1040002, 1);
    }

    private void refreshPackageView() {
        //更新需要解锁的app icon
        packageName = getIntent().getStringExtra("pkg_name");
        if (packageName != null) {
            ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
            imageView2.setImageDrawable(AppLockController.getInstance().getAppIcon(AppLockMainActivity.this, packageName));
        }
        // A non-null package outside this app's own package prefix hides this text view; a null
        // extra or one of this app's packages shows it. This matches the layout choice in
        // updateLayout.
        if (packageName != null && !packageName.startsWith("com.baidu.privacy")) {
            findViewById(R.id.textView19).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.textView19).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before refreshPackageView, because that method reads the package
        // from getIntent().
        setIntent(intent);
        refreshPackageView();
    }

    public String packageName = "";

    public void updateLayout() {
        // A non-null package outside this app's prefix gets activity_pattern_code_two, and every
        // other case gets activity_pattern_code. The return stops the second setContentView from
        // replacing the first.
        packageName = getIntent().getStringExtra("pkg_name");
        if (packageName != null && !packageName.startsWith("com.baidu.privacy")) {
            setContentView(R.layout.activity_pattern_code_two);
            return;
        }
        setContentView(R.layout.activity_pattern_code);
    }

    @Override
    public void onResume() {
        PatternCodeView patternCodeView = (PatternCodeView) findViewById(R.id.patternCodeView);
        if (AppLockController.getInstance().isLockEnabled(this)) {
            patternCodeView.setIsEnable(true);
        } else {
            patternCodeView.setIsEnable(false);
        }
        resetPatternView();

        TextView tv1 = (TextView) findViewById(R.id.textView17);
        TextView tv2 = (TextView) findViewById(R.id.textView18);
        tv1.setText("请输入解锁密码");
        tv2.setText("持续保护您的应用");
        // showRemainingAttempts may overwrite the default subtitle set just above with the attempt
        // count.
        showRemainingAttempts();
        if (AppLockController.getInstance().isLockEnabled(this)) {
            if (AppLockController.getInstance().isAppLockSupported(this)) {
                AppLockController.getInstance().showUpdateDialog(this);
            }
        }
        // refreshLockState can change isLockEnabled, so the lockout check below uses the refreshed
        // value, while the enable flag set above used the earlier one.
        AppLockController.getInstance().refreshLockState(this);
        if (!AppLockController.getInstance().isLockEnabled(this)) {
            tv1.setText("错误次数过多，已锁定");
            tv2.setText(" ");
            AppLockController.getInstance().lockApp(this, packageName);
        }
        AppLockController.getInstance().setChecking(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLockController.getInstance().clearState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        AppLockController.getInstance().unregisterActivity(this);
    }

    public void resetPatternView() {
        PatternCodeView patternCodeView = (PatternCodeView) findViewById(R.id.patternCodeView);
        patternCodeView.clearPattern();
        patternCodeView.invalidate();
    }

    public void showRemainingAttempts() {
        final TextView subtxtView = (TextView) findViewById(R.id.textView18);
        long remainder = AppLockController.getInstance().getRemainingAttempts(this);
        // A count of 10 or more keeps the default subtitle; a count of 3 shows "还有3次机会".
        if (remainder < 10) {
            subtxtView.setText("还有" + remainder + "次机会");
        }
    }

    public void textView19_OnClick(View v) {
        DataReporter.getInstance().report(1120, 1120029, 1120003);
        DataReporter.getInstance().report(1030, 1030009, 1);
        // With a pattern already stored, pattern setup opens and the lock screen is dismissed;
        // otherwise lock setup starts, tagged with this activity's name.
        if (AppLockController.getInstance().hasPattern()) {
            AppLockController.getInstance().startPatternSetup(this);
            AppLockController.getInstance().dismissLock(this);
        } else {
            AppLockController.getInstance().startLockSetup(this, "AppLockMainActivity");
        }
    }

    public void imageView3_OnClick(View v) {
        onBackPressed();
    }

    public void imageView4_OnClick(View view) {
        AppLockController.getInstance().setLockVisible(true);
    }

    public void imageView5_OnClick(View view) {
        AppLockController.getInstance().setLockVisible(true);
    }

    UnlockCallback unlockListener;

    public void setUnlockListener(UnlockCallback listener) {
        this.unlockListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The callback is cancelled before controller state is cleared and the activity is closed
        // by super.
        unlockListener.cancel();
        AppLockController.getInstance().clearState();
        super.onBackPressed();
    }

    private void applyLockState(boolean unlocked) {

    }

    Animation.AnimationListener animationListener = null;
    Animation animation = null;
    boolean isActive = true;

    @Override
    public void onDestroy() {
        DataReporter.getInstance().report(1040, 1040004, reportCode);
        super.onDestroy();
    }
}
