package com.baidu.privacy.common.thrview.convenientbanner.listener;

public interface OnBannerClickListener {
    void onBannerClick(int position);
}
