/*
 * Static file helpers: cache size on disk, UTF-8 text in app-private files and assets, and a
 * shared stream reader that drains and closes its input.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.content.Context;

import com.ximalaya.ting.android.xdeviceframework.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Bytes under the application's internal and external cache folders.
     */
    public static long getCachesSize() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context == null) {
            return 0;
        }
        // getExternalCacheDir can be null when external storage is unavailable; getSize then
        // counts it as 0.
        return getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
    }

    /**
     * Sums file lengths recursively. A missing path counts as 0, and a folder that cannot be
     * listed adds nothing.
     */
    static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The text of a private file saved by saveFile, or null when there is none.
     */
    public static String loadFile(Context context, String name) {
        try {
            // A missing file throws FileNotFoundException, an IOException, so the result is null.
            return read(context.openFileInput(name));
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveFile(Context context, String name, String content) {
        // MODE_PRIVATE replaces any earlier content. The stream is closed even when writing fails,
        // and a failure is only printed.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The text of an asset, or null when it cannot be read.
     */
    public static String readAssetFileData(Context context, String name) {
        try {
            return read(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The text is decoded only after all bytes are read, so a multi-byte character split
            // across two 4096-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            // The stream passed in is always closed here, so callers must not reuse it.
            in.close();
        }
    }
}
