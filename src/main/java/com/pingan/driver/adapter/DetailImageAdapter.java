/*
 * Binds a list of image address strings to tiles, each loading its image through ImageHelper.
 * Tapping a tile opens ImageActivity with the whole list and the tapped index, so the viewer can
 * page through every image.
 */
package com.pingan.driver.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pingan.driver.R;
import com.pingan.driver.activity.ImageActivity;
import com.pelrono.factory.ImageHelper;

import java.util.List;

public class DetailImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DetailImageAdapter(List<String> data) {
        this(R.layout.adapter_detail_image, data);
    }

    public DetailImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, String item) {
        SimpleDraweeView imageView = helper.getView(R.id.image);
        ImageHelper.getInstance().loadImageWork(imageView, item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row is bound, so it
                // still points at the right image after rows have moved.
                ImageActivity.launcherImageActivity(getContext(), getData(), helper.getLayoutPosition());
            }
        });
    }
}
