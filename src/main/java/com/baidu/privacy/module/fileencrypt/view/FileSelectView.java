/*
 * Screen callbacks for browsing and picking files: selection count and state, current path,
 * loading, progress and completion, and empty or filled list display.
 */
package com.baidu.privacy.module.fileencrypt.view;

import java.util.List;

/**
 * Interface for file selection view
 */
public interface FileSelectView {
    void updateSelectedCount(int size);

    void showFiles(List files, List selectedFiles);

    void clearSelection();

    void notifyDataChanged();

    void updateProgress(int processed, int total);

    void showDone();

    void setLoading(boolean loading);

    void showSelectAll();

    void setAllSelected(boolean allSelected);

    void showPath(String currentPath);

    void setSelectable(boolean selectable);

    void showEmpty();

    void showFileList(List files);
}
