package com.baidu.privacy.component.fragments;

import android.app.AlertDialog;
import android.view.View;

/**
 * when dialog click and dismiss it
 */
class DismissDialogClickListenerBa implements View.OnClickListener {

    final TipDialogFragment owner;

    final AlertDialog dialog;

    /**
     * 创建{@link DismissDialogClickListenerBa}实例
     * 
     * 
     * @param dialog
     *            需要关闭窗口
     */
    DismissDialogClickListenerBa(TipDialogFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Ignores the clicked view, so any button of the dialog can share this listener to close it.
     */
    @Override
    public void onClick(View v) {
        // 关闭dialog
        dialog.dismiss();
    }
}
