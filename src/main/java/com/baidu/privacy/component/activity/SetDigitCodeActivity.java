/*
 * Screen for entering a digit code, made of a code type menu fragment and a digit input fragment.
 * initViews finds both fragments in the layout, attaches this activity's listeners and hides the
 * menu. It then sets the code length from the saved lock type: 4 digits by default, 6 when the
 * type is 3. codeTypeClick toggles the menu's visibility.
 */
package com.baidu.privacy.component.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.privacy.R;
import com.baidu.privacy.component.fragments.MenuFragment;
import com.baidu.privacy.component.fragments.MenuOptionListener;
import com.baidu.privacy.component.fragments.SetDigitCodeFragment;
import com.baidu.privacy.util.LockSettings;

/**
 * Screen for setting a digit code.
 */
public class SetDigitCodeActivity extends BaseActivity implements MenuOptionListener {

    /** code type menu */
    MenuFragment menuFragment;

    SetDigitCodeFragment digitCodeFragment;

    /** Short digit length. */
    private final int shortCodeLength = 4;

    /** Long digit length. */
    private final int longCodeLength = 6;

    /**
     * Static package-level entry point that forwards to the private setCodeTypeEnabled, letting
     * other classes enable or disable the code type text.
     */
    static void access$1300(SetDigitCodeActivity activity, boolean enabled) {
        activity.setCodeTypeEnabled(enabled);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_digit_code);
        initViews();
    }

    public void imageView3_OnClick(View v) {
        this.onBackPressed();
    }

    /**
     * menu fragment click
     * @param views
     */
    public void codeTypeClick(final View views) {
        // Flips the menu between shown and hidden on each click.
        menuFragment.setMenuVisible(!menuFragment.isMenuVisible());
    }

    @Override
    public void onMenuOption(String option) {
    }


    /**
     * Set the state of  code type button
     */
    private void setCodeTypeEnabled(boolean enabled)
    {
        ((TextView)findViewById(R.id.codeTypeTextView)).setEnabled(enabled);
    }

    /**
     * 初始化view
     */
    private void initViews(){
        // 初始化设置面板
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.codetype);
        // Both fragments must be declared in activity_set_digit_code; if findFragmentById returns
        // null, the calls that follow throw.
        digitCodeFragment = (SetDigitCodeFragment) getSupportFragmentManager().findFragmentById(R.id.digitcode);
        digitCodeFragment.setListener(new SetDigitCodeInputListener(this));

        // Defaults (menu index 0, short code) are applied first so that an unknown lock type still
        // leaves a 4-digit input.
        menuFragment.setCodeType("codeType2", 0);
        menuFragment.setMenuClickListener(new SetDigitCodeMenuListener(this));

        // the menu is hidden at first
        menuFragment.setMenuVisible(false);
        digitCodeFragment.setViewVisible(true);
        digitCodeFragment.setCodeLength(shortCodeLength);

        // read password type from setting
        int codetype = LockSettings.getInstance().getLockType();
        // Lock type 2 gives 4 digits and menu index 0; type 3 gives 6 digits and menu index 1; any
        // other value keeps the defaults set above.
        switch (codetype) {
            case 2:
                digitCodeFragment.setCodeLength(shortCodeLength);
                menuFragment.setCodeType("codeType2", 0);
                break;
            case 3:
                digitCodeFragment.setCodeLength(longCodeLength);
                menuFragment.setCodeType("codeType2", 1);
                break;
            default:
                break;
        }
    }
}
