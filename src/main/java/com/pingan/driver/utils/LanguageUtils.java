package com.pingan.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.work.util.SharedUtils;

import java.util.Locale;

/**
 * The language picked in the app. It is kept in SharedUtils and applied to the resources; the
 * default Locale is left alone, so dates keep the Gregorian calendar.
 */
public class LanguageUtils {

    private static final String KEY_LANGUAGE = "language";

    /**
     * Keeps and applies locale, then restarts the app at target with a cleared task.
     */
    public static void applyLanguage(Activity activity, Locale locale, Class<?> target) {
        SharedUtils.putData(KEY_LANGUAGE, locale.toLanguageTag());
        applyLanguage(activity.getApplicationContext());
        Intent intent = new Intent(activity, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * Applies the kept language, if one was picked, to the resources of context. The application
     * calls it at start, and each screen before it builds its views.
     */
    public static void applyLanguage(Context context) {
        String tag = SharedUtils.getString(KEY_LANGUAGE, null);
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(Locale.forLanguageTag(tag));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
