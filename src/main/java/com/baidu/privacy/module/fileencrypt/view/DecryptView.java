/*
 * Screen callbacks DecryptPresenter drives: file list display, per-file progress, the stop dialog,
 * result and single-file decrypt.
 */
package com.baidu.privacy.module.fileencrypt.view;

import java.util.List;

public interface DecryptView {
    void showStopDialog();

    void updateProgress(int progress, int total);

    void showResult(int count, boolean withFiles);

    void showComplete();

    void setProgressPercent(int percent);

    void notifyDataChanged();

    void showFiles(List fileList, List selectedList);

    void startDecrypt(int position);
}
