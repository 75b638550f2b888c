/*
 * Drives the cross-fade and resize between the activity's left and right icons on each animator
 * frame. The animated value is read as an Integer percentage and scaled to the range 0 to 1. One
 * icon grows from 90% to about full size and from 0.2 to 1.0 alpha, while the other shrinks and
 * fades the opposite way. The isAnimToNormal flag, fixed at construction, chooses which icon
 * grows.
 */
package com.baidu.privacy.module.setting.view;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

import com.baidu.privacy.util.Logger;

/**
 * 动画监听
 */
class IconShiftAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final IconShiftActivity activity;
    final boolean isAnimToNormal;

    /**
     * 构造方法
     * @param activity 图标切换页面
     * @param isAnimToNormal 为 true 时左侧图标放大显示，否则右侧图标放大显示
     */
    IconShiftAnimationListener(IconShiftActivity activity, final boolean isAnimToNormal) {
        this.activity = activity;
        this.isAnimToNormal = isAnimToNormal;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator va) {
        // These are the icons' live layout params: they are changed in place and set back on the
        // view so the new size is applied.
        RelativeLayout.LayoutParams nLP = (RelativeLayout.LayoutParams) activity.leftIcon.getLayoutParams();
        RelativeLayout.LayoutParams eLP = (RelativeLayout.LayoutParams) activity.rightIcon.getLayoutParams();
        // This needs an animator that yields Integer values, or the cast throws. For example, an
        // animated value of 50 gives 0.5.
        float tmpV = (Integer) va.getAnimatedValue() / 100F;
        Logger.debug(activity.tag, String.valueOf(tmpV));
        // Past 0.45 the growing icon is brought to the front, so for the rest of the animation it
        // draws over the shrinking one.
        boolean tempFlag = true;
        if (tmpV > 0.45) {
            tempFlag = false;
        }

        if (isAnimToNormal) {
            // 关注图标显示区域调整Start
            if (!tempFlag) {
                activity.leftIcon.bringToFront();
            }
            // At tmpV 0.5 the growing icon has alpha 0.6 and about 0.95 of its full size, so about
            // 95 px when iconWidth is 100. The shrinking icon mirrors it at alpha 0.6 and about
            // 0.95 size.
            activity.leftIcon.setAlpha(0.2F + 0.8F * tmpV);
            nLP.width = (int) (activity.iconWidth * (0.9F + 0.100000024F * tmpV));
            nLP.height = (int) (activity.iconHeight * (0.9F + 0.100000024F * tmpV));
            activity.leftIcon.setLayoutParams(nLP);

            activity.rightIcon.setAlpha(1 - 0.8F * tmpV);
            eLP.width = (int) (activity.iconWidth * (1 - 0.100000024F * tmpV));
            eLP.height = (int) (activity.iconHeight * (1 - 0.100000024F * tmpV));
            activity.rightIcon.setLayoutParams(eLP);
            // 关注图标显示区域调整End
        } else {
            // 关注图标显示区域调整Start
            if (!tempFlag) {
                activity.rightIcon.bringToFront();
            }
            // This mirrors the branch above with the roles swapped: the right icon grows and comes
            // to the front, and the left icon shrinks and fades.
            activity.rightIcon.setAlpha(0.2F + 0.8F * tmpV);
            eLP.width = (int) (activity.iconWidth * (0.9F + 0.100000024F * tmpV));
            eLP.height = (int) (activity.iconHeight * (0.9F + 0.100000024F * tmpV));
            activity.rightIcon.setLayoutParams(eLP);

            activity.leftIcon.setAlpha(1 - 0.8F * tmpV);
            nLP.width = (int) (activity.iconWidth * (1 - 0.100000024F * tmpV));
            nLP.height = (int) (activity.iconHeight * (1 - 0.100000024F * tmpV));
            activity.leftIcon.setLayoutParams(nLP);
            // 关注图标显示区域调整End
        }
    }
}
