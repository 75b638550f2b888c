package com.baidu.privacy.module.appmgr.view;

/**
 * Receives whether the whole list is checked, for example from AppChoseCheckListener.
 */
public interface LockStateListener {

    /**
     * 设置列表项全部选中
     * 
     * @param checked
     *            true 代表列表全部选中，false -- 代表列表未全选
     */
    public void setAllChecked(boolean checked);

}
