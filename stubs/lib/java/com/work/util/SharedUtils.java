/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one SharedPreferences file. init must run first (DriverApplication.onCreate).
 */
public class SharedUtils {
    private static Context sContext;
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sPreferences = sContext.getSharedPreferences("shared_utils", Context.MODE_PRIVATE);
    }

    /**
     * The application context given to init.
     */
    public static Context getContext() {
        return sContext;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    /**
     * Keeps a String, Boolean, Integer, Long or Float (anything else as its text); null removes the key.
     */
    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sPreferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
