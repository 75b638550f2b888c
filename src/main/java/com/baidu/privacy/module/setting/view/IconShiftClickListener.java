/*
 * Sends every click, whichever view it came from, to the activity's openCalculatorDemo.
 */
package com.baidu.privacy.module.setting.view;

import android.view.View;

/**
 * 图标切换页面按钮点击监听
 */
class IconShiftClickListener implements View.OnClickListener {

    final IconShiftActivity activity;

    /**
     * 构造方法
     * @param activity 图标切换页面
     */
    IconShiftClickListener(final IconShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openCalculatorDemo();
    }

}
