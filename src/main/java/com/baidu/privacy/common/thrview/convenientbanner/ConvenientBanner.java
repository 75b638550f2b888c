package com.baidu.privacy.common.thrview.convenientbanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.baidu.privacy.common.thrview.convenientbanner.holder.HolderCreator;
import com.baidu.privacy.common.thrview.convenientbanner.listener.OnBannerClickListener;

import java.util.List;

/**
 * A banner that pages through one page per data item, made by the holders of a HolderCreator.
 * While turning it moves on one page each period, from the last back to the first; a row of
 * indicator dots marks the current page. Every page stays built, so getChildAt(i) is page i.
 */
public class ConvenientBanner extends ViewPager {

    private final Runnable turner = new BannerTurner(this);
    private Drawable[] indicator;
    OnBannerClickListener clickListener;
    long turningPeriod;

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConvenientBanner setPages(HolderCreator creator, List data) {
        setOffscreenPageLimit(Math.max(1, data.size()));
        setAdapter(new BannerPageAdapter(this, creator, data));
        return this;
    }

    /**
     * The dot drawables: ids[0] for the other pages, ids[1] for the current one.
     */
    public ConvenientBanner setPageIndicator(int[] ids) {
        indicator = new Drawable[] {ContextCompat.getDrawable(getContext(), ids[0]),
                ContextCompat.getDrawable(getContext(), ids[1])};
        invalidate();
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public void startTurning(long period) {
        turningPeriod = period;
        removeCallbacks(turner);
        postDelayed(turner, period);
    }

    public void stopTurning() {
        removeCallbacks(turner);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (indicator == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getCount();
        int size = indicator[0].getIntrinsicWidth();
        int gap = size;
        int left = getScrollX() + (getWidth() - count * size - (count - 1) * gap) / 2;
        int top = getHeight() - 2 * size;
        for (int i = 0; i < count; i++) {
            Drawable dot = indicator[i == getCurrentItem() ? 1 : 0];
            dot.setBounds(left, top, left + size, top + size);
            dot.draw(canvas);
            left += size + gap;
        }
    }
}
