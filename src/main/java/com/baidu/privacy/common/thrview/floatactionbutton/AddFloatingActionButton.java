package com.baidu.privacy.common.thrview.floatactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round "+" button of the android-floating-action-button library.
 */
public class AddFloatingActionButton extends com.getbase.floatingactionbutton.AddFloatingActionButton {

    public AddFloatingActionButton(Context context) {
        super(context);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddFloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
