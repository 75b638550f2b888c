package com.baidu.privacy.module.fileencrypt.view.fragment;

/**
 * Callbacks the host activity of ImageVedioAudioFragment must implement.
 */
public interface MediaFragmentListener {

    public void onMediaLongClick(int position);

    public void onProgressShown();


    public void onProgressHidden();
    public void onDeleteRequested();

}
