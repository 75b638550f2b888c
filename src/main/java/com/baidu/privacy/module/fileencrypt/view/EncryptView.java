/*
 * Screen callbacks EncryptPresenter drives: file list display, batch progress, the stop dialog and
 * final result.
 */
package com.baidu.privacy.module.fileencrypt.view;

import java.util.List;

public interface EncryptView {
    void showStopDialog();

    void updateProgress(int progress, int total);

    void showResult(int count, boolean withFiles);

    void showComplete();

    void setProgressPercent(int percent);

    void notifyDataChanged();

    void showFiles(List fileList, List selectedList);
}
