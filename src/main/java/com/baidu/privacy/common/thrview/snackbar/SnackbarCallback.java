package com.baidu.privacy.common.thrview.snackbar;

/**
 * Told when a snackbar appears and when it goes away (the onShow/onHide pair of a visibility
 * listener); the int is the number of snackbars on screen after the change.
 * The screens implement the pair under several spellings, one per screen family:
 * onShown/onDismissed, showGuide/hideGuide, startObserving/stopObserving,
 * showAddButton/hideAddButton, onProcess/onFail, onPositionChanged/onStateChanged. Each is here
 * with an empty default; onShow/onHide hand on to every spelling, so a screen overrides its own.
 */
public interface SnackbarCallback {

    default void onShow(int count) {
        onShown(count);
        showGuide(count);
        startObserving(count);
        showAddButton(count);
        onProcess(count);
        onPositionChanged(count);
    }

    default void onHide(int count) {
        onDismissed(count);
        hideGuide(count);
        stopObserving(count);
        hideAddButton(count);
        onFail(count);
        onStateChanged(count);
    }

    default void onShown(int count) {}

    default void onDismissed(int count) {}

    default void showGuide(int count) {}

    default void hideGuide(int count) {}

    default void startObserving(int count) {}

    default void stopObserving(int count) {}

    default void showAddButton(int count) {}

    default void hideAddButton(int count) {}

    default void onProcess(int count) {}

    default void onFail(int count) {}

    default void onPositionChanged(int count) {}

    default void onStateChanged(int count) {}
}
