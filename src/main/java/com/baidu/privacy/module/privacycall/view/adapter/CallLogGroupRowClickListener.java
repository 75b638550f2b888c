/*
 * Row click handler for CallLogGroupAdapter; onClick is empty, so tapping a row outside its
 * checkbox has no effect.
 */
package com.baidu.privacy.module.privacycall.view.adapter;

import android.view.View;

class CallLogGroupRowClickListener implements View.OnClickListener {
    final CallLogGroupAdapter adapter;

    CallLogGroupRowClickListener(CallLogGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
