package com.baidu.privacy.common.thrview.swipelistview;

import android.view.View;

class SwipeMenuItemListener implements View.OnClickListener {
    final SwipeItemController controller;
    final int index;

    SwipeMenuItemListener(SwipeItemController controller, int index) {
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        controller.onItemClick(index);
    }
}
