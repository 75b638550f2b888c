package com.baidu.brain.model;

/**
 * The action of one card resource: its version, its description (an XML document whose root
 * children are the action's values) and its type; "NO_ACTION" means the resource has none.
 */
public class ActionData {
    private final String version;
    private final String info;
    private final String actionType;

    public ActionData(String version, String info, String actionType) {
        this.version = version;
        this.info = info;
        this.actionType = actionType;
    }

    public String getVersion() {
        return version;
    }

    public String getInfo() {
        return info;
    }

    public String getActionType() {
        return actionType;
    }
}
