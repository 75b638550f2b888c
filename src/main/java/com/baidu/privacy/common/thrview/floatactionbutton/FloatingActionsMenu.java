package com.baidu.privacy.common.thrview.floatactionbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.privacy.controler.AppMain;

/**
 * The android-floating-action-button library's menu: a "+" button that expands into its child
 * FloatingActionButtons. With a listener set, the "+" button opens the menu only while fewer than
 * MAX_CONTACTS private contacts exist; otherwise the listener hears onAddContactsOverThreshold.
 */
public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    /** The most private contacts there may be (the warning dialog names the same 20). */
    static final int MAX_CONTACTS = 20;

    private FloatMenuListener listener;

    public FloatingActionsMenu(Context context) {
        super(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFloatingActionsMenuUpdateListener(FloatMenuListener listener) {
        this.listener = listener;
        super.setOnFloatingActionsMenuUpdateListener(listener);
    }

    /**
     * The "+" button's click.
     */
    @Override
    public void toggle() {
        if (!isExpanded() && listener != null
                && AppMain.getComponents().privacyCall.getContactsCount() >= MAX_CONTACTS) {
            listener.onAddContactsOverThreshold();
            return;
        }
        super.toggle();
    }
}
