package com.baidu.privacy.zscratch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;

import com.baidu.privacy.R;
import com.baidu.privacy.common.customview.AutofitTextView;
import com.baidu.privacy.component.fragments.HasRootDialogFragment;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsScratchTest {
    public static class Host extends Activity implements View.OnClickListener {
        int clicked;
        public void onClick(View v) { clicked = v.getId(); }
    }

    @Test
    public void layouts() throws Exception {
        Host a = Robolectric.buildActivity(Host.class).setup().get();
        LayoutInflater inf = a.getLayoutInflater();
        int[][] need = {
            {R.layout.dialog_ui_template, R.id.dialog_title, R.id.dialog_content, R.id.dialog_ok, R.id.dialog_cancel},
            {R.layout.dialog_ui_template2, R.id.dialog_title, R.id.dialog_content, R.id.dialog_ok},
            {R.layout.dialog_ui_template3, R.id.dialog_title, R.id.dialog_ok},
            {R.layout.dialog_ui_template4, R.id.dialog_title, R.id.dialog_content, R.id.dialog_ok, R.id.title_content},
            {R.layout.dialog_ui_template5, R.id.dialog_title, R.id.dialog_title_content, R.id.dialog_ok, R.id.textView9, R.id.checkBox2},
            {R.layout.dialog_ui_template6, R.id.dialog_title, R.id.dialog_ok, R.id.dialog_cancel},
            {R.layout.dialog_ui_template8, R.id.dialog_title, R.id.dialog_content, R.id.dialog_ok, R.id.dialog_cancel},
            {R.layout.dialog_ui_template9, R.id.dialog_title, R.id.dialog_subtitle, R.id.dialog_title_content, R.id.dialog_ok, R.id.dialog_cancel},
            {R.layout.stop_operation_dialog_layout, R.id.dialog_title, R.id.dialog_ok_root, R.id.dialog_cancel_root},
            {R.layout.activity_welcome, R.id.button6, R.id.checkBox, R.id.textView25},
        };
        for (int[] n : need) {
            View v = inf.inflate(n[0], null);
            for (int i = 1; i < n.length; i++) assertNotNull(a.getResources().getResourceName(n[i]), v.findViewById(n[i]));
        }
        View t4 = inf.inflate(R.layout.dialog_ui_template4, null);
        LinearLayout ly = (LinearLayout) t4.findViewById(R.id.title_content);
        assertTrue(ly.getLayoutParams() instanceof LinearLayout.LayoutParams);
        assertTrue(inf.inflate(R.layout.dialog_ui_template9, null).findViewById(R.id.dialog_title) instanceof AutofitTextView);
        assertTrue(inf.inflate(R.layout.dialog_ui_template5, null).findViewById(R.id.checkBox2) instanceof CheckBox);
        assertFalse(inf.inflate(R.layout.activity_welcome, null).findViewById(R.id.button6).isEnabled());
        System.out.println(String.format(a.getString(R.string.wifi_tips), 5242880f / 1024f / 1024f));
        InputStream is = a.getAssets().open("SWAgreementInfo");
        byte[] b = new byte[is.available()]; is.read(b);
        System.out.println(new String(b).substring(0, 20));

        HasRootDialogFragment f = HasRootDialogFragment.newInstance();
        f.show(a.getFragmentManager(), "root");
        shadowOf(Looper.getMainLooper()).idle();
        f.getDialog().findViewById(R.id.dialog_ok_root).performClick();
        assertEquals(R.id.dialog_ok_root, a.clicked);
        System.out.println(((TextView) f.getDialog().findViewById(R.id.dialog_title)).getText());
    }
}
