package com.baidu.privacy.common.thrview.snackbar;

/**
 * Takes the snackbar away once its duration has passed.
 */
class SnackbarTimeout implements Runnable {
    final Snackbar snackbar;

    SnackbarTimeout(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void run() {
        snackbar.dismiss();
    }
}
