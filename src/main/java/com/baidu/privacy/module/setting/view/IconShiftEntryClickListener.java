/*
 * Toggles the app entry between normal and calculator types when the entry button is clicked. Each
 * flip inverts activity.iconChanged, then animates the icons, updates the buttons and persists
 * APP_ENTRY_TYPE. Going to the calculator type needs special mode and a completed first use;
 * otherwise a code dialog or the course opens instead.
 */
package com.baidu.privacy.module.setting.view;

import android.view.View;

import com.baidu.privacy.util.AppSettings;
import com.baidu.privacy.util.Logger;
import com.baidu.security.datareport.DataReporter;

/**
 * 图标切换入口按钮点击监听
 */
class IconShiftEntryClickListener implements View.OnClickListener {

    final IconShiftActivity activity;

    /**
     * 构造方法
     * @param activity 图标切换页面
     */
    IconShiftEntryClickListener(final IconShiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.iconChanged) {
            DataReporter.getInstance().report(1030,
                    new Object[]{1030023, 1});
            // 如果是普通模式
            if (!AppSettings.getInstance().isSpecialMode()) {
                // 提示创建新码
                activity.showDialog("SETDIGITCODEDIALOG");
            } else {
                // This is special mode. On first use only the course opens, and iconChanged stays
                // false.
                if (activity.isFirstUseBlankDoor()) {
                    activity.openCalculatorCourse();
                } else {
                    // The flag is flipped before animateIcon and updateButtons so that both
                    // receive the new state.
                    activity.iconChanged = !activity.iconChanged;
                    // 图标1与2的变化
                    activity.animateIcon(activity.iconChanged);
                    activity.updateButtons(activity.iconChanged);
                    // 保存当前的图标状态
                    AppSettings.getInstance().saveSetting(activity, "APP_ENTRY_TYPE", "APP_ENTRY_TYPE_CALCULATE");
                    //上报开始
                    DataReporter.getInstance().report(1020, new Object[]{1020005, 0});
                    //上报结束
                    Logger.verbose(activity.tag, "changeAppEntry. hope Change to 2131296300");
                }
            }
        } else {
            DataReporter.getInstance().report(1030,
                    new Object[]{1030024, 1});
            // This is the reverse flip, with no mode or first-use checks.
            activity.iconChanged = !activity.iconChanged;
            // 图标1与2的变化
            activity.animateIcon(activity.iconChanged);
            activity.updateButtons(activity.iconChanged);
            // 保存当前的图标状态
            AppSettings.getInstance().saveSetting(activity, "APP_ENTRY_TYPE", "APP_ENTRY_TYPE_NORMAL");
            Logger.verbose(activity.tag, "changeAppEntry. start Change to 2131296320");
        }
        // This runs on every path, including the dialog and course paths that left iconChanged
        // unchanged.
        AppSettings.getInstance().changeAppEntry();

        DataReporter.getInstance().report(1020, new Object[]{1020005, 1});
    }
}
