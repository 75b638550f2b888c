package com.baidu.privacy.common.thrview.floatactionbutton;

/**
 * FloatMenuListener under the names the contacts screen uses: onButtonClick =
 * onAddContactsOverThreshold, onMenuOpened = onMenuExpanded, onMenuClosed = onMenuCollapsed.
 */
public interface FloatActionButtonCallback {
    void onButtonClick();

    void onMenuOpened();

    void onMenuClosed();
}
