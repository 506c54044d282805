/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * This app's version, or null when it can't be read.
     */
    public static AppInfo getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new AppInfo(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class AppInfo {
        private final String versionName;
        private final int versionCode;

        AppInfo(String versionName, int versionCode) {
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }
    }
}
