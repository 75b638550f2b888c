/*
 * Switches the app's launcher entry to a calculator-style entry and shows which icon is active.
 * onCreate reads the current entry from settings and draws the matching texts and icon state,
 * while the action button and the link use separate listener classes. Screens started for a result
 * set pending flags in onActivityResult, and onPostResume acts on them. It can show a success
 * dialog, send a first-time user to the course, or switch the entry, animate the icons and save
 * the new entry type. pendingEntry and courseShowPending carry state between those two callbacks.
 */
package com.baidu.privacy.module.setting.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorAnimationActivity;
import com.baidu.privacy.module.authenticate.blankdoor.View.CalculatorCourseActivity;
import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

public class IconShiftActivity extends BaseActivity {

    ImageView leftIcon;
    ImageView rightIcon;
    private TextView titleText;
    private TextView subtitleText;
    private TextView linkText;
    private Button actionButton;
    int iconWidth, iconHeight;
    /**
     * Set by onActivityResult when request 0 or 1 returns result 1, and cleared in onPostResume
     * before it acts.
     */
    private boolean pendingEntry = false;
    boolean iconChanged = false;
    /**
     * Set only when the course returns result 1, so the success dialog appears once, on the next
     * resume.
     */
    private boolean courseShowPending = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_icon_shift);
		/*
		 * TOP BARs
		 */
        ImageView backIconUpper = (ImageView) findViewById(R.id.imageView3);
        TextView titleView = (TextView) findViewById(R.id.textView21);
        // set action bar
        initActionBar(backIconUpper, R.drawable.topbar_back, titleView, R.string.miguaniconchange);

        // True when settings say the calculator entry is already active; it chooses the texts and
        // which icon is highlighted.
        iconChanged = AppSettings.getInstance().isCalculateEntry(this);
        Logger.debug(tag, "isIconChanged is " + iconChanged);

        initViews();
        // Read before updateIconViews shrinks one icon, so these hold the full layout size.
        iconWidth = leftIcon.getLayoutParams().width;
        iconHeight = rightIcon.getLayoutParams().height;
        updateButtons(iconChanged);
        updateIconViews(iconChanged);
        actionButton.setOnClickListener(new IconShiftEntryClickListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 0 is the course launched by openCalculatorCourse; resultCode 1 means it
        // completed. Any request code other than 0 or 1 throws.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 1:
                        courseShowPending = true;
                        pendingEntry = true;
                        // Marking first use as done here means the pending entry is handled by the
                        // switching branch instead of reopening the course.
                        AppSettings.getInstance().saveSetting(this, "ISFIRSTUSEBLANKDOOR", "FALSE");
                        break;
                    default:
                        Logger.verbose(tag, "onActivityResult is error for wrong resultCode. The request code is " + requestCode);
                }
                break;
            case 1:
                switch (resultCode) {
                    case 1:
                        pendingEntry = true;
                        break;
                    default:
                        Logger.verbose(tag, "onActivityResult is error for wrong resultCode. The request code is " + requestCode);
                }
                break;

            default:
                throw new IllegalArgumentException(tag + "onActivityResult is error for wrong requetcode."
                        + " The request code is " + requestCode);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (courseShowPending) {
            showDialog("SHOWCALCULATORCOURSESUCCESS");
            courseShowPending = false;
        }
        if (pendingEntry) {
            pendingEntry = false;
            // If first use is still pending, e.g. request 1 returns before the course was ever
            // completed, the course opens first and the switch waits for its result.
            if (isFirstUseBlankDoor()) {
                openCalculatorCourse();
            } else {
                // The flag, texts and animation are updated before changeAppEntry is called.
                iconChanged = true;
                updateButtons(iconChanged);
                animateIcon(iconChanged);
                AppSettings.getInstance().saveSetting(this, "APP_ENTRY_TYPE", "APP_ENTRY_TYPE_CALCULATE");
                DataReporter.getInstance().report(1020, new Object[]{ 1020005, 0 });
                Logger.verbose(tag, "changeAppEntry. hope Change to 2131296300");
                pendingEntry = false;
                AppSettings.getInstance().changeAppEntry();
            }
        }
    }

    final void openCalculatorCourse() {
        // Request code 0 is the one onActivityResult treats as the course result.
        navigateForResult(CalculatorCourseActivity.class, this.getClass(), 0);
    }

    private void initViews() {
        actionButton = (Button) findViewById(R.id.button3);
        leftIcon = (ImageView) findViewById(R.id.imageView6);
        rightIcon = (ImageView) findViewById(R.id.imageView7);
        titleText = (TextView) findViewById(R.id.textView11);
        subtitleText = (TextView) findViewById(R.id.textView22);
        linkText = (TextView) findViewById(R.id.whatismgbs);
        linkText.setOnClickListener(new IconShiftClickListener(this));
    }

    /**
     * True shows the restore texts and hides the link; false shows the switch texts and the link.
     */
    void updateButtons(boolean changed) {
        if (changed) {
            actionButton.setText(R.string.iconrestore);
            titleText.setText(R.string.iconshift_change_text2);
            subtitleText.setText(R.string.iconshift_change_text1);
            linkText.setVisibility(View.GONE);
        } else {
            actionButton.setText(R.string.iconshift);
            titleText.setText(R.string.iconshift_normal_text2);
            subtitleText.setText(R.string.iconshift_normal_text1);
            linkText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The inactive icon is faded to 0.2 alpha and shrunk to 90% while the active one is brought to
     * the front, e.g. a 100×100 icon becomes 90×90. Each call shrinks the current params again,
     * and it is called only from onCreate.
     */
    private void updateIconViews(boolean changed) {
        if (changed) {
            final float alpha = 0.2f;
            final float sizeRatio = 0.9f;

            leftIcon.bringToFront();
            rightIcon.setAlpha(alpha);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
            params.width = (int) (params.width * sizeRatio);
            params.height = (int) (params.height * sizeRatio);
            rightIcon.setLayoutParams(params);
        } else {
            rightIcon.bringToFront();
            leftIcon.setAlpha(0.2f);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftIcon.getLayoutParams();
            params.width = (int) (params.width * 0.9f);
            params.height = (int) (params.height * 0.9f);
            leftIcon.setLayoutParams(params);
        }
    }

    final boolean isFirstUseBlankDoor() {
        // An empty setting counts as first use, so the result is true for no stored value or
        // "TRUE", and false for "FALSE" or any other value.
        return AppSettings.getInstance().getSetting(this, "ISFIRSTUSEBLANKDOOR").equals("") ? true
                : AppSettings.getInstance().getSetting(this, "ISFIRSTUSEBLANKDOOR").equals("TRUE");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppSettings.getInstance().applyActivityTransition(this);
    }


    public void imageView3_OnClick(View view) {
        onBackPressed();
    }


    public void openCalculatorDemo() {
        Logger.verbose(tag + " Debug Setting----", "暗门演示入口");
        navigateTo(CalculatorAnimationActivity.class, this.getClass());
        DataReporter.getInstance().report(1020, new Object[] { 1020004, 1 });
    }


    void animateIcon(boolean changed) {
        // Counts from 1 to 100 over 500 ms; the listener is called on each frame and also receives
        // the changed flag.
        final ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.setDuration(500);
        animator.addUpdateListener(new IconShiftAnimationListener(this, changed));
        animator.start();
    }
}
