package com.baidu.privacy.common.thrview.convenientbanner;

/**
 * Moves the banner on one page and comes back after another period.
 */
class BannerTurner implements Runnable {
    final ConvenientBanner banner;

    BannerTurner(ConvenientBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        int count = banner.getAdapter() == null ? 0 : banner.getAdapter().getCount();
        if (count > 0) {
            banner.setCurrentItem((banner.getCurrentItem() + 1) % count);
        }
        banner.postDelayed(this, banner.turningPeriod);
    }
}
