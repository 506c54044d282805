package com.pingan.driver.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pingan.driver.R;
import com.work.util.ToastUtil;

/**
 * 地图导航: hands a place to whatever maps app the phone has, through a geo: intent.
 */
public class MapsUtils {

    /**
     * Searches the place by its name or address.
     */
    public static void canMaps(Activity activity, String placeName) {
        open(activity, Uri.parse("geo:0,0?q=" + Uri.encode(placeName)));
    }

    /**
     * Goes to the coordinates, latitude first.
     */
    public static void canMaps(Activity activity, String lat, String lng) {
        open(activity, Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng));
    }

    private static void open(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // 没有安装地图应用
            ToastUtil.warning(activity, R.string.toast_no_maps);
        }
    }
}
