package com.pelrono.crop.config;

/**
 * Crop settings handed on with a picked image (TakePhotoActivity.onSelectImageCallback).
 * No caller reads any setting, so it holds none.
 */
public class CropProperty {
}
