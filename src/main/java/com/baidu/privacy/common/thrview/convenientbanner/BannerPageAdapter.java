package com.baidu.privacy.common.thrview.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.privacy.common.thrview.convenientbanner.holder.Holder;
import com.baidu.privacy.common.thrview.convenientbanner.holder.HolderCreator;

import java.util.List;

/**
 * One page per data item, each made by a new Holder and clickable.
 */
class BannerPageAdapter extends PagerAdapter {
    final ConvenientBanner banner;
    final HolderCreator creator;
    final List data;

    BannerPageAdapter(ConvenientBanner banner, HolderCreator creator, List data) {
        this.banner = banner;
        this.creator = creator;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder holder = (Holder) creator.createHolder();
        View page = holder.createView(container.getContext());
        holder.bindData(container.getContext(), position, data.get(position));
        page.setOnClickListener(new BannerPageClickListener(banner, position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
