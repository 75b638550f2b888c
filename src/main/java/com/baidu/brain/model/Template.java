package com.baidu.brain.model;

import android.view.View;

import com.baidu.brain.model.card.CardActionListener;

import java.util.Map;

/**
 * 用于定义模板的基类
 *
 */
public abstract class Template {
    protected String objectId;

    protected String sessionId;

    protected String provider;

    protected String moduleCode;

    protected Map sections;  // 使用Map保存所有的数据

    protected Map idEntries;


    public String getObjectId() {
        return objectId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getProvider() {
        return provider;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public Map getSections() {
        return sections;
    }


    /**
     * Null when sections is unset or the key is absent; a value that is not ActionData throws
     * ClassCastException.
     */
    public ActionData getSection(String key) {
        if (sections == null) {
            return null;
        }

        return (ActionData) sections.get(key);
    }

    public Map getIdEntries() {
        return idEntries;
    }

    public abstract void bind(View view, Binder2 binder);

    /**
     * Makes view the trigger of the card's own action: it gets the listener as click handler when
     * a section has an action, and is left as it is when none has.
     */
    public void bindAction(View view, CardActionListener listener) {
        if (sections == null) {
            return;
        }
        for (Object value : sections.values()) {
            if (!"NO_ACTION".equals(((ActionData) value).getActionType())) {
                view.setClickable(true);
                view.setOnClickListener(listener);
                return;
            }
        }
    }

}
