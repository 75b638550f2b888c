package com.baidu.privacy.common.thrview.swipelistview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.privacy.R;

/**
 * The menu of one row: one labelled button per SwipeMenuItem, side by side. An item's type picks
 * its label, type / 2 being lock, disguise or hide, and an odd type marks the row's current mode.
 * A tap tells the listener the item's place in the menu and closes the row.
 */
public class SwipeItemController {

    private static final int[] LABELS = {R.string.swipe_menu_lock, R.string.swipe_menu_disguise,
            R.string.swipe_menu_hide};

    private final SwipeMenu menu;
    private final SwipeMenuListView listView;
    private final LinearLayout menuView;
    private SwipeActionListener listener;
    private SwipeLayout layout;

    public SwipeItemController(SwipeMenu menu, SwipeMenuListView listView) {
        this.menu = menu;
        this.listView = listView;
        Context context = menu.getContext();
        menuView = new LinearLayout(context);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = (SwipeMenuItem) menu.getMenuItems().get(i);
            TextView button = new TextView(context);
            button.setBackground(item.getIcon());
            button.setGravity(Gravity.CENTER);
            button.setText(LABELS[item.getType() / 2]);
            button.setTextColor(ContextCompat.getColor(context,
                    item.getType() % 2 == 1 ? R.color.swipe_menu_current : R.color.swipe_menu_text));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize() > 0 ? item.getTextSize() : 16);
            button.setOnClickListener(new SwipeMenuItemListener(this, i));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnSwipeItemClickListener(SwipeActionListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return layout.getPosition();
    }

    public SwipeLayout getmLayout() {
        return layout;
    }

    void setLayout(SwipeLayout layout) {
        this.layout = layout;
    }

    LinearLayout getMenuView() {
        return menuView;
    }

    SwipeMenuListView getListView() {
        return listView;
    }

    void onItemClick(int index) {
        if (listener != null) {
            listener.onSwipeItemClick(this, menu, index);
        }
        layout.smoothCloseMenu();
    }
}
