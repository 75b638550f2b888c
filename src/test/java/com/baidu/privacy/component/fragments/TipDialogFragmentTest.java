package com.baidu.privacy.component.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseDialogFragment2;
import com.baidu.privacy.component.activity.WelcomeActivity;
import com.baidu.privacy.module.authenticate.digitcode.View.SetDigitCodeActivity;
import com.baidu.privacy.util.ActivityStack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/** The shared dialogs: their buttons answer the fragment that asked or open their screen. */
@RunWith(RobolectricTestRunner.class)
public class TipDialogFragmentTest {

    /** A screen's fragment that asks through a dialog and keeps the answers it gets. */
    public static class Asker extends BaseDialogFragment2 {
        final List<String> answers = new ArrayList<String>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            answers.add(requestCode + ":" + resultCode);
        }
    }

    @Before
    public void setUp() {
        // the screens' states of earlier tests stay in the app's static stack
        ReflectionHelpers.setStaticField(ActivityStack.class, "instance",
                ReflectionHelpers.callConstructor(ActivityStack.class));
    }

    private static DialogFragment shown(Activity activity, String type) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(type);
    }

    private static void press(Activity activity, String type, int button) {
        shown(activity, type).getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void questionsAnswerTheFragmentThatAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Asker asker = new Asker();
        activity.getFragmentManager().beginTransaction().add(asker, "asker").commitNow();

        asker.showDialogWithTarget("ASK_WHETHER_DELETE_CONTACT", asker, 2);
        press(activity, "ASK_WHETHER_DELETE_CONTACT", R.id.dialog_cancel);
        asker.showDialogWithTarget("ASK_WHETHER_DELETE_CONTACT", asker, 2);
        press(activity, "ASK_WHETHER_DELETE_CONTACT", R.id.dialog_ok);
        asker.showDialogWithTarget("ASK_WHETHER_CLEAN_CALLLOGS", asker, 1);
        press(activity, "ASK_WHETHER_CLEAN_CALLLOGS", R.id.dialog_ok);
        assertEquals(Arrays.asList("2:" + Activity.RESULT_CANCELED, "2:" + Activity.RESULT_OK,
                "1:" + Activity.RESULT_OK), asker.answers);
        assertNull(shown(activity, "ASK_WHETHER_CLEAN_CALLLOGS"));
    }

    @Test
    public void aSuccessWarningWithItsBoxTickedIsNotShownAgain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (String type : new String[] {"ENCRYPTSUCCESSWARNING", "HIDESUCCESSWARNING"}) {
            activity.showDialog(type);
            press(activity, type, R.id.dialog_ok);
            activity.showDialog(type);
            // the label beside the box ticks it too
            press(activity, type, R.id.textView9);
            press(activity, type, R.id.dialog_ok);
            activity.showDialog(type);
            assertNull(type, shown(activity, type));
        }
    }

    @Test
    public void setDigitCodeNowOpensTheDigitCodeScreenForItsResult() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        activity.showDialog("SETDIGITCODEDIALOG");
        assertNotNull(shown(activity, "SETDIGITCODEDIALOG"));
        press(activity, "SETDIGITCODEDIALOG", R.id.dialog_ok);
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetDigitCodeActivity.class.getName(), next.intent.getComponent().getClassName());
        // IconShiftActivity switches the icon when this request (1) comes back with 1
        assertEquals(1, next.requestCode);
        assertNull(shown(activity, "SETDIGITCODEDIALOG"));
    }

    @Test
    public void aShownDialogOutlivesItsScreensRecreation() {
        ActivityController<WelcomeActivity> screen = Robolectric.buildActivity(WelcomeActivity.class).setup();
        screen.get().showDialog("SETDIGITCODEDIALOG");
        assertNotNull(shown(screen.get(), "SETDIGITCODEDIALOG"));
        screen.recreate();
        assertNotNull(shown(screen.get(), "SETDIGITCODEDIALOG"));
    }
}
