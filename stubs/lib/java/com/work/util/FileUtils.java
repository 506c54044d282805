/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The camera folder (DCIM/Camera), created if missing; no trailing slash.
     */
    public static String getCameraFilePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
