package com.baidu.privacy.common.thrview.floatactionbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A menu entry of FloatingActionsMenu: the android-floating-action-button library's button
 * (attributes fab_icon, fab_colorNormal, fab_title ...).
 */
public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
