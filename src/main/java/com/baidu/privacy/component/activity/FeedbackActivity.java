/*
 * Lets the user write feedback and contact details, restoring a draft from FeedbackStore on open
 * and saving it again whenever the submit button state is updated. onCreate binds the views, loads
 * the draft and only then attaches the focus and text listeners, so filling the fields from the
 * draft happens before those listeners exist. Submitting shows a success or failure snackbar, and
 * leaves the screen only on success.
 */
package com.baidu.privacy.component.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.d.FeedbackStore;
import com.baidu.privacy.f.ActivityStack;
import com.baidu.privacy.f.LockSettings;
import com.baidu.privacy.privacy.SnackbarBuilder;

public class FeedbackActivity extends BaseActivity {

    private Button submitButton;
    /**
     * Created with this during construction, before onCreate runs.
     */
    private FeedbackStore feedbackStore = new FeedbackStore(this);

    EditText contentEdit;
    EditText contactEdit;
    TextView countTextView;
    String contentText = "";
    String contactText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar((ImageView) findViewById(R.id.imageView3), R.drawable.topbar_back,
                (TextView) findViewById(R.id.textView21), R.string.title_activity_feedback);
        bindViews();
        loadDraft();
        bindListeners();
    }

    private void bindListeners(){
        contentEdit.setOnFocusChangeListener(new ContentFocusListener(this));
        contactEdit.setOnFocusChangeListener(new ContactFocusListener(this));
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
        contactEdit.addTextChangedListener(new ContactTextWatcher(this));
    }

    private void loadDraft() {
        contactText = feedbackStore.getContact();
        contentText = feedbackStore.getContent();

        contactEdit.setText(contactText);
        contentEdit.setText(contentText);

        // A draft without contact keeps submit disabled and puts the cursor at the end of the
        // content; with a contact, focus goes to the end of the contact field and submit is
        // enabled.
        if(contactText.isEmpty()){
            contentEdit.requestFocus();
            contentEdit.setSelection(contentText.length());
            updateSubmitState(false);
        } else {
            contactEdit.requestFocus();
            contactEdit.setSelection(contactText.length());
            updateSubmitState(true);
        }

        // Counter reads as current content length, a slash, then the feedback_content_max value;
        // for 12 characters it starts with 12/.
        countTextView.setText(contentEdit.getText().length() + "/"+ getResources().getInteger(R.integer.feedback_content_max));
    }

    private void bindViews() {
        contentEdit = (EditText) findViewById(R.id.editText2);
        contactEdit = (EditText) findViewById(R.id.editText3);
        countTextView = (TextView) findViewById(R.id.textView29);
        submitButton = (Button) findViewById(R.id.button3);
    }

    /**
     * Every call also writes the current texts as the draft, so toggling the button doubles as
     * saving.
     */
    private void updateSubmitState(boolean status) {
        submitButton.setEnabled(status);
        feedbackStore.saveDraft(contentText,contactText);
    }

    public void imageView3_OnClick(View view) {
        onBackPressed();
    }

    public void imageView4_OnClick(View view) {

    }

    public void imageView5_OnClick(View view) {

    }

    public void button3_OnClick(View view) {
        // submit gets only the contact text; on success the snackbar is shown on SettingActivity
        // if ActivityStack still holds it, because this activity is about to close.
        if (feedbackStore.submit(contactText)) {
            Activity parent = ActivityStack.getInstance().findActivity(SettingActivity.class);
            if (parent != null) {
                String text = getString(R.string.FeedbackSuccess);
                new SnackbarBuilder(parent).setText(text)
                        .setColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000))
                        .setAnimated(true).show();
            }
            onBackPressed();
        } else {
            // On failure the activity stays open and the snackbar is shown on this activity as
            // found through ActivityStack.
            Activity parent = ActivityStack.getInstance().findActivity(FeedbackActivity.class);
            if (parent != null) {
                String text = getString(R.string.FeedbackFailure);
                new SnackbarBuilder(parent).setText(text)
                        .setColor(R.color.sb__snack_bkgnd).setDuration(Short.valueOf((short) 2000))
                        .setAnimated(true).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // LockSettings is told only after super has handled the back navigation.
        LockSettings.getInstance().onActivityBack(this);
    }

}
