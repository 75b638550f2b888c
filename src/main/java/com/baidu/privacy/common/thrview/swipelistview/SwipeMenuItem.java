/*
 * Mutable holder for one swipe-menu button, set up by SwipeListAdapter.createMenu and read back
 * through the getters.
 */
package com.baidu.privacy.common.thrview.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    /**
     * A code from createMenu. For example, 5 gives 5 / 2 = 2 (hide), and being odd it marks hide
     * as the current mode.
     */
    private int type;
    private Context context;
    private String title;
    private Drawable icon;
    /**
     * Width in pixels, taken from itemWidth, with 10 dp added for the outer items.
     */
    private int width;
    /**
     * Stays 0 unless set. createMenu sets it only on the first item, to 18.
     */
    private int textSize;
    /**
     * Stays 0 unless set. createMenu sets white only on the first item.
     */
    private int textColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
