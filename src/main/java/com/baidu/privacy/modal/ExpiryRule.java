/*
 * Matches when the current day count lies at least the expiry's day count after the stored "t"
 * time. It also matches when the current day count lies that far before "t", which covers a clock
 * set backwards.
 */
package com.baidu.privacy.modal;

import com.baidu.privacy.util.DateUtils;

import org.json.JSONObject;

class ExpiryRule implements ReportRule {

    private long expiryMillis;

    public ExpiryRule(long expiryMillis) {
        this.expiryMillis = expiryMillis;
    }

    @Override
    public boolean matches(JSONObject json, Object t) {
        // A record without "t" reads as 0 here.
        long timeLastRecord = json.optLong("t");
        // consider system time changed.
        if (DateUtils.toDays(DateUtils.getCurrentTime()) >=
                DateUtils.toDays(timeLastRecord) + DateUtils.toDays(expiryMillis)
                ||
                DateUtils.toDays(DateUtils.getCurrentTime()) <=
                        DateUtils.toDays(timeLastRecord) - DateUtils.toDays(expiryMillis)
                ) {
            return true;
        }
        return false;
    }
}
