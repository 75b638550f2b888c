/*
 * Decides, from a stored report record and a given value, whether reporting is due.
 */
package com.baidu.privacy.modal;

import org.json.JSONObject;

interface ReportRule {
    boolean matches(JSONObject json, Object t);
}
