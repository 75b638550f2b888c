/*
 * Matches when the stored "v" is missing or does not equal the given value.
 */
package com.baidu.privacy.modal;

import org.json.JSONObject;

class VersionChangedRule implements ReportRule {

    @Override
    public boolean matches(JSONObject json, Object t) {
        Object o = json.opt("v");
        return (o == null || !o.equals(t));
    }
}
