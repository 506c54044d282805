/*
 * Stand-in for GalleryFinal's picker, which no registry serves. Written for the app's
 * GalleryImageFactory: a dialog listing the image files of the device's pictures folder.
 */
package cn.finalteam.galleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * Tapping a file picks it.
     */
    public static void openGallerySingle(Context context, int requestCode, OnHanlderResultCallback callback) {
        open(context, requestCode, 1, false, callback);
    }

    /**
     * Up to maxSize files can be checked; OK picks them. Cancel, or OK with none checked, reports nothing.
     */
    public static void openGalleryMuti(Context context, int requestCode, int maxSize, OnHanlderResultCallback callback) {
        open(context, requestCode, maxSize, true, callback);
    }

    private static void open(Context context, final int requestCode, final int maxSize, boolean muti,
                             final OnHanlderResultCallback callback) {
        // This stub reads jpg, jpeg and png files straight from the public Pictures folder and
        // lists their names in an AlertDialog, unlike GalleryFinal, which opens its own photo
        // selection screen.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        final List<File> files = new ArrayList<>();
        listImages(dir, files);
        if (files.isEmpty()) {
            callback.onHanlderFailure(requestCode, "相册中没有图片: " + dir);
            return;
        }
        // 最新的在前
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        final boolean[] checked = new boolean[names.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(dir.getName())
                .setNegativeButton(android.R.string.cancel, null);
        if (!muti) {
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checked[which] = true;
                    deliver(files, checked, requestCode, callback);
                }
            });
        } else {
            builder.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    int count = 0;
                    for (boolean c : checked) {
                        count += c ? 1 : 0;
                    }
                    // 超出上限的勾选撤回
                    if (isChecked && count > maxSize) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                    }
                }
            }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deliver(files, checked, requestCode, callback);
                }
            });
        }
        builder.show();
    }

    private static void deliver(List<File> files, boolean[] checked, int requestCode, OnHanlderResultCallback callback) {
        List<PhotoInfo> result = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(files.get(i).getAbsolutePath());
                result.add(info);
            }
        }
        if (!result.isEmpty()) {
            callback.onHanlderSuccess(requestCode, result);
        }
    }

    private static void listImages(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listImages(file, out);
            } else if (file.getName().toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png)")) {
                out.add(file);
            }
        }
    }
}
