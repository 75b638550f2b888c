/*
 * Matches once the interval has passed since the stored "t" time. With t = 1000 and a one-day
 * interval, it matches from 86,401,000 ms on; a missing t reads as 0.
 */
package com.baidu.privacy.modal;

import org.json.JSONObject;

class IntervalRule implements ReportRule {

    private long intervalMillis;

    public IntervalRule(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public boolean matches(JSONObject json, Object t) {
        long timePrevRecord = json.optLong("t");

        long timeDue = timePrevRecord + intervalMillis;
        long currentTime = System.currentTimeMillis();
        return currentTime >= timeDue;
    }
}
