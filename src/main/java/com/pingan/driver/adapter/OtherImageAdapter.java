/*
 * Shows editable photo thumbnails in which an entry with an empty path acts as the blank add slot,
 * kept at index 0. Filled entries get a delete button unless the adapter is read-only. Deleting a
 * photo restores the blank slot when it is missing. getImageDataList hands back the photos without
 * that slot.
 */
package com.pingan.driver.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pingan.driver.R;
import com.pelrono.factory.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class OtherImageAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    /**
     * Only read in convert, so a change affects rows bound afterwards.
     */
    private boolean isReadonly;
    private int mMax;

    public OtherImageAdapter(List<PhotoInfo> data, int max) {
        super(R.layout.adapter_other_image, data);
        mMax = max;
    }

    @Override
    protected void convert(final BaseViewHolder helper, PhotoInfo item) {
        SimpleDraweeView imageView = helper.getView(R.id.image);
        ImageView delete = helper.getView(R.id.delete);
        String photoPath = item.getPhotoPath();
        // The image is loaded for the blank slot as well, with its empty path.
        ImageHelper.getInstance().loadImageWork(imageView, photoPath);
        if (!TextUtils.isEmpty(photoPath) && !isReadonly) {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at click time because earlier removals and
                    // insertions shift rows after binding; a row already removed has none.
                    int position = helper.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    remove(position);
                    // After a removal, a blank is inserted at 0 when the first entry has a path.
                    // For example, [p1, p2] minus p1 becomes [blank, p2], while [blank, p1] minus
                    // p1 stays [blank]. A null first item adds nothing.
                    PhotoInfo first = getItem(0);
                    // 首项不是空白添加位时补回添加位
                    if (first != null && !TextUtils.isEmpty(first.getPhotoPath())) {
                        addData(0, new PhotoInfo());
                    }
                }
            });
        } else {
            delete.setVisibility(View.GONE);
        }
    }

    public List<PhotoInfo> getImageDataList() {
        // Works on a copy of the adapter data and checks only index 0 for the blank slot. For
        // example, [blank, p1, p2] returns [p1, p2], and an empty list returns empty.
        List<PhotoInfo> list = new ArrayList<>(getData());
        if (list.size() > 0) {
            PhotoInfo info = list.get(0);
            if (info != null && TextUtils.isEmpty(info.getPhotoPath())) {
                list.remove(0);
            }
        }
        return list;
    }

    public void setReadonly(boolean readonly) {
        isReadonly = readonly;
    }
}
