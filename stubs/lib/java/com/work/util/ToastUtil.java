/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Success, warning and error all show a plain short toast.
 */
public class ToastUtil {

    public static void success(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void success(Context context, CharSequence text) {
        show(context, text);
    }

    public static void warning(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void warning(Context context, CharSequence text) {
        show(context, text);
    }

    public static void error(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void error(Context context, CharSequence text) {
        show(context, text);
    }

    private static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
