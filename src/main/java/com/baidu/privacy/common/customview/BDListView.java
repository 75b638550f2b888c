/*
 * ListView that measures to the full height of its content rather than a limited scrolling height.
 */
package com.baidu.privacy.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * @ClassName: BDListView
 * @Description: 按全部内容高度测量的ListView
 */
public class BDListView extends ListView {

    public BDListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BDListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge limit lets the list measure every row; the value is shifted right by
        // two because the top two bits of a measure spec hold the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
