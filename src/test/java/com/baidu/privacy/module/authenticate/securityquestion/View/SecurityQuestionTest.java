package com.baidu.privacy.module.authenticate.securityquestion.View;

import static com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2Test.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.controler.AppMain;
import com.baidu.privacy.module.authenticate.PasswordConfig;
import com.baidu.privacy.module.authenticate.view.SetPatternCodeActivity2;
import com.baidu.privacy.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting the security question, and the forgotten password it resets. */
@RunWith(RobolectricTestRunner.class)
public class SecurityQuestionTest {
    private Application app;
    private PasswordConfig store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = AppMain.getComponents().authenticator;
        store.init(app);
        store.setPassword(2, "1234");
        AppSettings.getInstance().saveSetting(app, "USER_AGREE", "TRUE");
        AppSettings.getInstance().setPasswordVerified(false);
    }

    private static Intent from(Application app, Class<?> target, String activityName) {
        return new Intent(app, target).putExtra("ACTIVITYNAME", activityName);
    }

    @Test
    public void presetQuestionWithAnAnswerIsStoredAtFirstSetup() {
        Activity activity = Robolectric.buildActivity(SetSecurityQuestionsActivity.class,
                from(app, SetSecurityQuestionsActivity.class, "SetPatternCodeActivity2")).setup().get();
        String question = ((EditText) activity.findViewById(R.id.textView4)).getText().toString();
        assertEquals(activity.getString(R.string.questionThree), question);
        ((EditText) activity.findViewById(R.id.editText)).setText("Beijing");
        activity.findViewById(R.id.Commit).performClick();
        assertTrue(store.hasSecurityQuestion());
        assertEquals(question, store.getSecurityQuestion());
        assertTrue(store.checkSecurityAnswer("Beijing"));
        assertTrue(AppSettings.getInstance().getPasswordVerified());
    }

    @Test
    public void rightAnswerLeadsToANewCodeAndWrongOnesCount() {
        store.setSecurityQuestion("Q?", "blue");
        Activity activity = Robolectric.buildActivity(InputSecurityQuestion.class,
                from(app, InputSecurityQuestion.class, "LockActivity")).setup().get();
        assertEquals("Q?", ((TextView) activity.findViewById(R.id.textView6)).getText().toString());
        EditText answer = (EditText) activity.findViewById(R.id.editText);
        assertFalse(activity.findViewById(R.id.Commit).isEnabled());
        answer.setText("red");
        activity.findViewById(R.id.Commit).performClick();
        assertEquals(9, AppSettings.getInstance().getRemainingSqAttempts(app));
        assertTrue(((TextView) activity.findViewById(R.id.textView27)).getText().toString().contains("9"));
        answer.setText("blue");
        activity.findViewById(R.id.Commit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPatternCodeActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(10, AppSettings.getInstance().getRemainingSqAttempts(app));

        Activity setup = Robolectric.buildActivity(SetPatternCodeActivity2.class, next).setup().get();
        type(setup, "9876");
        type(setup, "9876");
        assertTrue(store.checkPassword(2, "9876"));
        assertFalse(store.checkPassword(2, "1234"));
        assertTrue(AppSettings.getInstance().getPasswordVerified());
    }
}
