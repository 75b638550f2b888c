package com.baidu.privacy.common.thrview.floatactionbutton;

/**
 * Hands the menu's events on to a FloatActionButtonCallback.
 */
class FloatCallbackAdapter implements FloatMenuListener {
    final FloatActionButtonCallback callback;

    FloatCallbackAdapter(FloatActionButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAddContactsOverThreshold() {
        callback.onButtonClick();
    }

    @Override
    public void onMenuExpanded() {
        callback.onMenuOpened();
    }

    @Override
    public void onMenuCollapsed() {
        callback.onMenuClosed();
    }
}
