package com.baidu.privacy.common.thrview.floatactionbutton;

import com.getbase.floatingactionbutton.FloatingActionsMenu.OnFloatingActionsMenuUpdateListener;

/**
 * Hears the floating menu open (onMenuExpanded) and close (onMenuCollapsed), and a tap on its main
 * button while the private contact list is already full.
 */
public interface FloatMenuListener extends OnFloatingActionsMenuUpdateListener {
    void onAddContactsOverThreshold();
}
