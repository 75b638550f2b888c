/*
 * Supplies ConvenientBanner with a new BannerImageHolder for each page it asks for.
 */
package com.baidu.privacy.module.advertisement;

import com.baidu.privacy.common.thrview.convenientbanner.holder.HolderCreator;

class BannerHolderFactory implements HolderCreator {
	final BannerActivity activity;

	BannerHolderFactory(BannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object createHolder() {
		return newHolder();
	}
	
	public BannerImageHolder newHolder() {
		return new BannerImageHolder();
	}
}
