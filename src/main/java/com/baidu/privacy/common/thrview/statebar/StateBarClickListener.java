package com.baidu.privacy.common.thrview.statebar;

import android.view.View;

class StateBarClickListener implements View.OnClickListener {
    final StateBarListener listener;

    StateBarClickListener(StateBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onStateBarClick();
        }
    }
}
