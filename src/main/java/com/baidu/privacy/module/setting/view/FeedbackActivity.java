/*
 * Lets the user write feedback with an optional email and keeps it as a draft between visits.
 * onCreate finds the views and fills them from the FeedbackStore draft. Only then does it attach
 * the focus and text listeners, so restoring the text does not pass through them. The email and
 * content fields are what onPause saves as the draft and what the submit button sends. A
 * successful submit marks the feedback as sent and closes the screen; a failure keeps the screen
 * open and shows a snackbar.
 */
package com.baidu.privacy.module.setting.view;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.snackbar.SnackbarBuilder;
import com.baidu.privacy.module.setting.feedback.FeedbackStore;
import com.baidu.privacy.util.ActivityStack;
import com.baidu.privacy.util.AppSettings;

public class FeedbackActivity extends BaseActivity {

    EditText emailInput;
    EditText contentInput;
    TextView counterView;
    private Button submitButton;
    /**
     * Built with the activity itself as context, so the store's null-context check cannot fail
     * here.
     */
    private FeedbackStore store = new FeedbackStore(this);
    String email = "";
    String content = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        /**
         * TOP BARS
         */
        ImageView backIconUpper = (ImageView) findViewById(R.id.imageView3);
        TextView titleView = (TextView) findViewById(R.id.textView21);
        // set action bar
        initActionBar(backIconUpper, R.drawable.topbar_back, titleView, R.string.title_activity_feedback);
        // Must run first: restoreDraft and initInputListeners use the views found here.
        initViews();
        restoreDraft();
        initInputListeners();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saves the current email and content fields whenever the screen leaves the foreground;
        // after a successful submit, the store keeps only the email.
        store.saveDraft(email, content);
    }


    private void initInputListeners() {
        emailInput.setOnFocusChangeListener(new FeedbackFocusListener(this));

        contentInput.setOnFocusChangeListener(new FeedbackFocusHandler(this));


        emailInput.addTextChangedListener(new EmailTextWatcher(this));
        contentInput.addTextChangedListener(new ContentTextWatcher(this));


    }


    private void restoreDraft() {
        content = store.getContent();
        email = store.getEmail();
        contentInput.setText(content);
        emailInput.setText(email);
        // An empty draft puts the cursor at the end of the email and disables submit; otherwise
        // the cursor goes to the end of the content and submit is enabled.
        if (content.isEmpty()) {
            emailInput.requestFocus();
            emailInput.setSelection(email.length());
            setSubmitEnabled(false);
        } else {
            contentInput.requestFocus();
            contentInput.setSelection(content.length());
            setSubmitEnabled(true);
        }
        // Shows the current length against the configured maximum, e.g. a five-character draft
        // with a maximum of 200 reads "5/200".
        counterView.setText(contentInput.getText().length() + "/" + getResources().getInteger(R.integer.feedback_content_max));
    }


    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //adjust statusbar height
            int statusBarHeight = -1;
            // Looks up the platform's status bar height; a resource id of 0 means it was not
            // found, and the height stays at -1.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            ImageView status_bar = (ImageView) findViewById(R.id.status_bar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) status_bar.getLayoutParams();
            // A missing or non-positive height collapses the placeholder view to 0 rather than
            // using -1.
            params.height = statusBarHeight > 0 ? statusBarHeight : 0;
            status_bar.setLayoutParams(params);
        }

        emailInput = (EditText) findViewById(R.id.editText2);
        contentInput = (EditText) findViewById(R.id.editText3);
        counterView = (TextView) findViewById(R.id.textView29);
        submitButton = (Button)findViewById(R.id.button3);
    }


    void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * This is the navigate functions for button3 clicked.
     *
     * @param view
     */
    public void button3_OnClick(View view) {
        if (store.submit(email, content)) {
            // Records a success flag in settings before leaving the screen.
            AppSettings.getInstance().saveSetting(this, "FEEDBACKISOK", "TRUE");
            onBackPressed();
        } else {
            // The failure snackbar is shown only if the activity stack still holds a
            // FeedbackActivity.
            Activity activity = ActivityStack.getInstance().findActivityByClass(FeedbackActivity.class);
            if (activity != null) {
                String message = getString(R.string.FeedbackFailure);
                new SnackbarBuilder(activity).setText(message).setBackgroundColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000)).setSwipeToDismiss(true).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
}
