/*
 * Shows an ad screen with an auto-rotating image banner built from type "3" cards and a list of
 * card views built from type "4" cards, both read from BrainDataManager. populateAds builds both
 * when the activity is created. It rebuilds them after onBrainDataChanged posts message 3 and
 * onMessage receives it. The banner turns every five seconds while the activity is resumed and
 * stops turning on pause. A banner click binds the matching card to its page view, and the
 * imageView3 button closes the screen.
 */
package com.baidu.privacy.module.advertisement;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.brain.BrainCardView;
import com.baidu.brain.card.ActionListener;
import com.baidu.privacy.R;
import com.baidu.privacy.common.base.BaseActivity;
import com.baidu.privacy.common.thrview.convenientbanner.ConvenientBanner;
import com.baidu.privacy.common.thrview.convenientbanner.listener.OnBannerClickListener;
import com.baidu.privacy.module.brain.BrainCardHelper;
import com.baidu.privacy.module.brain.BrainDataChangeListener;
import com.baidu.privacy.module.brain.BrainDataManager;
import com.baidu.privacy.util.Logger;
import com.baidu.privacy.util.MessageListener;
import com.baidu.privacy.util.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class BannerActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        ActionListener,
        OnBannerClickListener,
        MessageListener,
        BrainDataChangeListener {

    private ConvenientBanner convenientBanner;
    private LinearLayout appListLayout;

    private ArrayList pendingItems = new ArrayList();

    /**
     * Image URLs of the banner pages. They are kept index-aligned with bannerBrainItems so that a
     * clicked page position finds its card.
     */
    private List bannerUrls = new ArrayList();

    private List placeholderList = null;

    private WeakHandler handler = new WeakHandler(this);

    private String[] sampleImageUrls = {"http://img.example/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg", "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://photos.example/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://photos.example/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        // Applies the enter animation pair right after the layout is set.
        overridePendingTransition(R.anim.animation_app_up, R.anim.animation_main_alpha_less);
        // 初始化ActionBar
        initActionBar((ImageView) findViewById(R.id.imageView3), R.drawable.delete, (TextView) findViewById(R.id.textView21), R.string.banner_title);

        // 初始化界面控件和事件
        initViews();

        // 填充广告数据
        populateAds();
    }

    private void initViews() {
        convenientBanner = (ConvenientBanner) findViewById(R.id.ad_convenientBanner);
        appListLayout = (LinearLayout) findViewById(R.id.ad_app_listView);

        ImageView iv3 = (ImageView) findViewById(R.id.imageView3);
        // imageView3 acts as the close button; its click reaches onClick, which calls
        // onBackPressed.
        iv3.setOnClickListener(this);
    }


    /**
     * Cards for the app list; this is null when no type "4" cards have been stored yet.
     */
    List<BrainCardView> adBrainItems;
    /**
     * Banner cards, filtered in populateAds down to those that have an image URL.
     */
    List<BrainCardView> bannerBrainItems;
    private void populateAds() {
        //从BrainDataManager获取数据
        adBrainItems = BrainDataManager.getInstance(this).getCards("4");

        bannerBrainItems = BrainDataManager.getInstance(this).getCards("3");

        String packName;
        // Clearing here, together with removing the old views below, makes each rerun replace the
        // content instead of appending to it.
        bannerUrls.clear();
        List<BrainCardView> bannerCards = new ArrayList<BrainCardView>();
        // Cards without an image URL are dropped from both lists. For example, three cards whose
        // middle URL is null give two pages, with cards 0 and 2 at positions 0 and 1.
        if (null != bannerBrainItems && !bannerBrainItems.isEmpty()) {
            for (BrainCardView brainCardView : bannerBrainItems) {
                packName = brainCardView.getCard().getImageUrl();
                if (null != packName) {
                    bannerUrls.add(packName);
                    bannerCards.add(brainCardView);
                }
            }
        }
        // Replaces the list with the filtered one so that its positions match bannerUrls.
        bannerBrainItems = bannerCards;

        //populate banner content
        convenientBanner.removeAllViews();
        // Each page gets a holder from BannerHolderFactory and one URL from bannerUrls. The two
        // drawables serve as the normal and selected page indicators.
        convenientBanner.setPages(new BannerHolderFactory(this), bannerUrls)
                .setPageIndicator(new int[]{R.drawable.btn_paginator_normal, R.drawable.btn_paginator_hover})
                .setOnItemClickListener(this);
        //populate AppList content
        appListLayout.removeAllViews();

        if (null != adBrainItems && !adBrainItems.isEmpty()) {
            for (BrainCardView cardView : adBrainItems) {
                // Views come from BrainCardHelper with this activity as the ActionListener; a card
                // that yields no view is skipped.
                View widget = BrainCardHelper.getInstance(this).createView(cardView, this);
                if (null != widget) {
                    appListLayout.addView(widget);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-turn interval of 5000 ms, restarted on every resume.
        convenientBanner.startTurning(5000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop auto turning
        convenientBanner.stopTurning();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Shows a toast with the selected page index.
        Toast.makeText(this, "监听到翻到第" + position + "了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onBannerClick(int position) {
        Toast.makeText(this, "点击了第" + position + "个", Toast.LENGTH_SHORT).show();
        // The bounds check stops an out-of-range position from throwing, for example after a
        // rebuild has shrunk the list.
        if (position < bannerBrainItems.size() && position >= 0) {
            bannerBrainItems.get(position).bindView(this,
                    convenientBanner.getChildAt(position), this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView3:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(String s) {
        // ActionListener callback from the card views; it is only logged.
        Logger.verbose(tag, "ActionListener : onClick. " + s);
    }

    public void imageView3_OnClick(View v) {
        this.onBackPressed();
    }


    public void imageView4_OnClick(View v) {
    }

    public void imageView5_OnClick(View v) {
    }

    @Override
    public void onBrainDataChanged() {
        // Posts message 3 through handler rather than touching views on the notifying thread;
        // onMessage then reruns populateAds.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 3:
                populateAds();
                break;
            default:
                break;
        }
    }
}
