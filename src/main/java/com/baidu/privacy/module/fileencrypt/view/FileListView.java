/*
 * Screen callbacks FileScanner uses for loading state, progress, and directory entries with their
 * selection.
 */
package com.baidu.privacy.module.fileencrypt.view;

import java.util.List;

public interface FileListView {
    void showLoading();

    void hideLoading();

    void updateSelection(int selected, int total);

    void refresh();

    void showFiles(List files, List selected);
}
