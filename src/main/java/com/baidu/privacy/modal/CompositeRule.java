/*
 * Combines report rules with AND: matches checks each rule in order and returns false at the first
 * one that fails. It returns true when none fail, including when no rules were given.
 */
package com.baidu.privacy.modal;

import org.json.JSONObject;

class CompositeRule implements ReportRule {

    private ReportRule[] rules;

    public CompositeRule(ReportRule... rules) {
        this.rules = rules;
    }

    @Override
    public boolean matches(JSONObject json, Object t) {
        for (ReportRule rule : rules) {
            if (!rule.matches(json, t)) {
                return false;
            }
        }

        return true;
    }
}
