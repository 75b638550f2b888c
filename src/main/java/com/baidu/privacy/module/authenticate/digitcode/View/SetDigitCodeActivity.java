/*
 * Hosts a code-type MenuFragment and a SetDigitCodeFragment, and wires callbacks between them in
 * initFragments once the layout is set. The digit fragment starts at four digits and switches to
 * six when AppSettings.getMode returns 3, with the menu's codeType2 selection moved to match.
 * codeTypeClick toggles the menu, and setIconViewVisible enables or disables the code-type label.
 */
package com.baidu.privacy.module.authenticate.digitcode.View;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.OnSelectedCallback;
import com.baidu.privacy.util.AppSettings;

public class SetDigitCodeActivity extends BaseActivity implements
        OnSelectedCallback {

    MenuFragment menuFragment;

    SetDigitCodeFragment digitCodeFragment;

    private final int fourDigitLength = 4; // 4位的密码。

    private final int sixDigitLength = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_digit_code);
        initFragments();
    }

    public void imageView3_OnClick(View view) {
        onBackPressed();
    }

    public void codeTypeClick(View view) {
        menuFragment.setMenuVisible(!menuFragment.isMenuShown());
    }

    @Override
    public void onSelected(String tag) {
    }


    void setIconViewVisible(boolean enabled) {
        TextView codeTypeTextView = (TextView) findViewById(R.id.codeTypeTextView);
        codeTypeTextView.setEnabled(enabled);

    }

    private void initFragments() {
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(
                R.id.codetype);
        digitCodeFragment = (SetDigitCodeFragment) getFragmentManager()
                .findFragmentById(R.id.digitcode);
        // Must come before any setCodeLength call, because setCodeLength ends in resetInput, which
        // calls the listener's onRestore.
        digitCodeFragment
                .setListener(new SetDigitCodeActivityCallback(this));
        menuFragment.showMenu("codeType2", 0);
        menuFragment
                .setCallback(new SetDigitCodeActivityFragmentListener(this));
        // 初始默认四位数字密码
        menuFragment.setMenuVisible(false);
        digitCodeFragment.setVisible(true);
        // Each setCodeLength call resets the fragment's entries, so the call below replaces this
        // one when a stored mode is found.
        digitCodeFragment.setCodeLength(fourDigitLength);
        // 获取旧的数字密码类型
        final int prvMode = AppSettings.getInstance().getMode();
        // 3 and 2 are the six-digit and four-digit levels, matching what
        // SetDigitCodeFragment.updateLengthLevel assigns; any other mode keeps four digits and
        // menu index 0.
        if (prvMode == 3) {
            digitCodeFragment.setCodeLength(sixDigitLength);
            menuFragment.showMenu("codeType2", 1);
        } else if (prvMode == 2) {
            digitCodeFragment.setCodeLength(fourDigitLength);
            menuFragment.showMenu("codeType2", 0);
        }
    }
}
