package com.baidu.privacy.common.thrview.convenientbanner;

import android.view.View;

class BannerPageClickListener implements View.OnClickListener {
    final ConvenientBanner banner;
    final int position;

    BannerPageClickListener(ConvenientBanner banner, int position) {
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (banner.clickListener != null) {
            banner.clickListener.onBannerClick(position);
        }
    }
}
