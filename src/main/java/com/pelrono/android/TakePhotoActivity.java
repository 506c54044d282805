package com.pelrono.android;

import com.pelrono.crop.config.CropProperty;

/**
 * Adds the callback that hands on a picked or cropped image.
 */
public abstract class TakePhotoActivity extends BaseCompatActivity {

    public void onSelectImageCallback(String ImgUrl, CropProperty property) {
    }
}
