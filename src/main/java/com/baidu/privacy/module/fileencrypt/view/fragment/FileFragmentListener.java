/*
 * Callbacks the host activity of FileFragment must implement.
 */
package com.baidu.privacy.module.fileencrypt.view.fragment;

public interface FileFragmentListener {

    public void onFileLongClick(int position);

    public void onProgressShown();

    public void onProgressHidden();

    public void onDeleteRequested();

}
