package com.pingan.driver;

import android.content.Context;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages as Fresco views, each showing a whole image from a URL or a local path.
 */
public class BannerImageLoader extends ImageLoader {

    public BannerImageLoader(Context context) {
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        return view;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageHelper.getInstance().loadImageWork((SimpleDraweeView) imageView, (String) path);
    }
}
