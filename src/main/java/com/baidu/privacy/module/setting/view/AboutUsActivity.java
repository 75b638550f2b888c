/*
 * Shows the about screen with the app version and opens an agreement dialog on request.
 * textView12_OnClick and onClick share the dialogShown flag. The click sets the flag and shows the
 * dialog, and the dialog's OK button dismisses it and clears the flag, so repeated taps while it
 * is open do not stack a second dialog. Leaving through the top-bar back icon or the system back
 * key applies the app's activity transition.
 */
package com.baidu.privacy.module.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.app.info.DeviceInfo;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.component.fragments.TipDialogFragment;
import com.baidu.privacy.util.AppSettings;
import com.baidu.security.datareport.DataReporter;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TipDialogFragment agreementDialog;
    private boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        /**
         * TOP Bars
         */
        ImageView backIconUpper = (ImageView) findViewById(R.id.imageView3);
        TextView titleView = (TextView) findViewById(R.id.textView21);
        //set action bar
        initActionBar(backIconUpper, R.drawable.topbar_back, titleView, R.string.title_activity_about_us);

        showVersion();
    }

    private void showVersion() {
        TextView textView22 = (TextView) findViewById(R.id.textView22);
        // Prefixes the version with "V", e.g. version 2.1 is shown as "V2.1".
        textView22.setText("V" + DeviceInfo.getAppVersion(getApplicationContext()));
    }


    public void textView12_OnClick(View view) {
        // This report is sent on every tap, even when the dialog is already open.
        DataReporter.getInstance().report(1020, new Object[] { 1020002, 1 });
        if (!dialogShown) {
            dialogShown = true;
            agreementDialog = showDialog("RELATEDAGREEMENTDIALOG");
        }
        // Also sent on every tap, whether or not a dialog was opened.
        DataReporter.getInstance().report(1120, new Object[] { 1120024, 1120011 });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the activity has started finishing, so the transition applies to the exit.
        AppSettings.getInstance().applyActivityTransition(this);
    }


    public void imageView3_OnClick(View view) {
        onBackPressed();
    }


    /**
     * This is the navigate functions for imageView4 clicked.
     *
     * @param view
     */
    public void imageView4_OnClick(View view) {
    }


    /**
     * This is the navigate functions for imageView5 clicked.
     *
     * @param view
     */
    public void imageView5_OnClick(View view) {
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                // agreementDialog is only assigned once textView12_OnClick has run, so this case
                // relies on the OK button belonging to that dialog.
                agreementDialog.dismiss();
                dialogShown = false;
                break;
        }
    }
}
