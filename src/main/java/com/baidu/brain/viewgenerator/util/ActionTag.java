package com.baidu.brain.viewgenerator.util;

/**
 * 保存在视图Tag中、不显示在界面上的数据
 */
public class ActionTag {
    /**
     * 资源ID
     */
    public String resId = "";
    /**
     * 动作类型，NO_ACTION表示没有动作
     */
    public String actionType = "NO_ACTION";
}
