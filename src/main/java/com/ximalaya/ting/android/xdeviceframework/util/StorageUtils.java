/*
 * Keeps one cache directory, chosen by init, and sweeps stale files out of it recursively.
 * cleanOldCacheFile does nothing until init has run, because clean returns on a null directory. It
 * also saves a bitmap to the system image store in a single call.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;

public class StorageUtils {

    /**
     * Cache files older than this are removed by cleanOldCacheFile.
     */
    private static final long CACHE_MAX_AGE = 7L * 24 * 60 * 60 * 1000;

    private static File sCacheDir;

    public static void init(Context context) {
        // External cache is preferred; when external storage is unavailable, getExternalCacheDir
        // returns null and the internal cache is used.
        sCacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
    }

    public static void cleanOldCacheFile() {
        // The cutoff is now minus seven days, so a file last changed eight days ago is deleted and
        // one changed six days ago stays.
        clean(sCacheDir, System.currentTimeMillis() - CACHE_MAX_AGE);
    }

    private static void clean(File dir, long before) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only files are deleted: directories are walked but kept even when left empty, and a
            // failed delete is ignored.
            if (file.isDirectory()) {
                clean(file, before);
            } else if (file.lastModified() < before) {
                file.delete();
            }
        }
    }

    /**
     * Adds the bitmap to the phone's pictures; false when that fails.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        try {
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "IMG_" + System.currentTimeMillis(), null) != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
