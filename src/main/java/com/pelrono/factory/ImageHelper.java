package com.pelrono.factory;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Loads images into Fresco views.
 */
public class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Shows an image URL (http…) or a local file path. An empty value shows the placeholder: the
     * layout's own, else a plain grey one.
     */
    public void loadImageWork(SimpleDraweeView view, String urlOrPath) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (!hierarchy.hasPlaceholderImage()) {
            hierarchy.setPlaceholderImage(new ColorDrawable(0xFFDDDDDD));
        }
        if (TextUtils.isEmpty(urlOrPath)) {
            view.setImageURI((Uri) null);
        } else if (urlOrPath.startsWith("/")) {
            view.setImageURI(Uri.fromFile(new File(urlOrPath)));
        } else {
            view.setImageURI(Uri.parse(urlOrPath));
        }
    }
}
