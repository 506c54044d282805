/*
 * Builds photo pickers on top of GalleryFinal. onSelectMultiImage returns an OtherImageAdapter.
 * Its blank entry opens the multi picker, and each pick rebuilds the whole data list from the
 * filled photos plus the new ones. onSelectSingleImage wires a SimpleDraweeView and its delete
 * button. The image's tag holds the chosen local path, and an optional listener hears each pick
 * and each delete.
 */
package com.pingan.driver.factory;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrono.factory.ImageHelper;
import com.pingan.driver.adapter.OtherImageAdapter;
import com.work.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Wires the gallery picker into the photo views of the editors. Picked photos carry local paths
 * until they are uploaded.
 */
public class GalleryImageFactory {

    /**
     * Request codes passed to GalleryFinal. The callbacks here do not read them back.
     */
    private static final int REQUEST_MULTI = 1;
    private static final int REQUEST_SINGLE = 2;

    /**
     * An adapter holding only the blank add slot. A tap on the slot (any entry with an empty
     * path, first or last) picks up to max photos in all; the add slot is kept first while there
     * is room and dropped at max.
     */
    public static OtherImageAdapter onSelectMultiImage(final int max) {
        List<PhotoInfo> list = new ArrayList<>();
        // The list starts with one blank PhotoInfo, which is the add slot.
        list.add(new PhotoInfo());
        final OtherImageAdapter adapter = new OtherImageAdapter(list, max);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, final View view, int position) {
                PhotoInfo item = adapter.getItem(position);
                // A tap on a filled photo, or on a position with no item, does nothing. Only an
                // entry with an empty path opens the picker.
                if (item == null || !TextUtils.isEmpty(item.getPhotoPath())) {
                    return;
                }
                // Collects the filled photos and drops the blank slot wherever it sits. The
                // rebuilt list then gets at most one blank.
                final List<PhotoInfo> photos = new ArrayList<>();
                for (PhotoInfo info : adapter.getData()) {
                    if (!TextUtils.isEmpty(info.getPhotoPath())) {
                        photos.add(info);
                    }
                }
                // Guard for a list that is already full, so a picker is never opened with room
                // zero or less.
                if (photos.size() >= max) {
                    return;
                }
                // Only the remaining room is asked for. For example, with max 9 and 4 photos
                // already chosen, the picker allows 5.
                GalleryFinal.openGalleryMuti(view.getContext(), REQUEST_MULTI, max - photos.size(),
                        new GalleryFinal.OnHanlderResultCallback() {
                            @Override
                            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                                for (PhotoInfo info : resultList) {
                                    // The cap is checked again per item, so a longer result list
                                    // cannot push past max.
                                    if (photos.size() < max) {
                                        photos.add(info);
                                    }
                                }
                                // The blank slot goes back in front only while there is room. For
                                // example, with max 3, one photo already chosen and two picked,
                                // the list holds 3 and gets no blank slot.
                                if (photos.size() < max) {
                                    photos.add(0, new PhotoInfo());
                                }
                                adapter.setNewData(photos);
                            }

                            @Override
                            public void onHanlderFailure(int requestCode, String errorMsg) {
                                // On failure the adapter's data is left unchanged.
                                ToastUtil.warning(view.getContext(), errorMsg);
                            }
                        });
            }
        });
        return adapter;
    }

    /**
     * A tap on image picks one photo, shows it and the delete button; delete clears both.
     */
    public static void onSelectSingleImage(final SimpleDraweeView image, final ImageView delete,
                                           final OnHandlerGalleryImageChangeListener listener) {
        // 单图位默认隐藏，多图的自定义项不用它
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                GalleryFinal.openGallerySingle(v.getContext(), REQUEST_SINGLE, new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // Only the first result is used, as the single picker returns one photo.
                        PhotoInfo photo = resultList.get(0);
                        // The tag carries the local path of the shown photo, and it is cleared to
                        // null on delete.
                        image.setTag(photo.getPhotoPath());
                        ImageHelper.getInstance().loadImageWork(image, photo.getPhotoPath());
                        delete.setVisibility(View.VISIBLE);
                        // The listener is optional. A null listener still gets the image shown and
                        // the delete button made visible.
                        if (listener != null) {
                            listener.onSelectPhoto(photo);
                        }
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {
                        ToastUtil.warning(v.getContext(), errorMsg);
                    }
                });
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is cleared before the image is reloaded, so the tag no longer names a
                // photo once the delete is handled.
                image.setTag(null);
                ImageHelper.getInstance().loadImageWork(image, "");
                delete.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDeletePhoto();
                }
            }
        });
    }

    /**
     * Callbacks for onSelectSingleImage. onSelectPhoto runs after the picked photo is shown, and
     * onDeletePhoto runs after delete has cleared it.
     */
    public interface OnHandlerGalleryImageChangeListener {

        void onSelectPhoto(PhotoInfo photoInfo);

        void onDeletePhoto();
    }
}
