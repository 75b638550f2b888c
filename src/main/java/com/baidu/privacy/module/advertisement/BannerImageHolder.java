/*
 * Holder for one banner page. createView builds and keeps one ImageView, and bindData treats the
 * page data as an image URL string and loads it into that view.
 */
package com.baidu.privacy.module.advertisement;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.brain.image.ImageLoader;
import com.baidu.privacy.R;
import com.baidu.privacy.common.thrview.convenientbanner.holder.Holder;

public class BannerImageHolder implements Holder {
    private ImageView imageView;


    @Override
    public void bindData(Context context, final int position, Object data) {
        // data must be a String, and createView must have run first, because imageView is set
        // there.
        loadImage(context, position, (String) data);
    }

    @Override
    public View createView(Context context) {

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundResource(R.drawable.pic_bannercard);
        return imageView;
    }

    public void loadImage(Context context, final int position, String data) {
        // Shows the no-picture drawable until ImageLoader delivers the image.
        imageView.setImageResource(R.drawable.pic_no_pic);
        ImageLoader loader = ImageLoader.getInstance(imageView.getContext());
        loader.displayImage(data, imageView);

    }

}
