/*
 * Serializes beans to JSON with Gson and writes them into one process-wide DiskLruCache. put
 * converts on the caller's thread, then hands key and JSON to an AsyncTask that hashes the key
 * with MD5 and stores the text as the entry's single value. The cache is opened once, in the
 * constructor, under the app cache directory and tagged with the app version code. If opening
 * fails, diskCache stays null and later writes are skipped without error.
 */
package com.albera.xiaoyaRok.net.local;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.google.gson.Gson;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ConnectCache {

    /**
     * 磁盘缓存
     */
    private DiskLruCache diskCache;
    private Gson gson;

    /**
     * The holder class is only loaded on the first getInstance call, so the cache is opened
     * lazily, and JVM class initialization makes creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final ConnectCache instance = new ConnectCache();
    }

    private ConnectCache() {
        gson = new Gson();
        initDiskCache();
    }

    public static ConnectCache getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * If toJson throws, value stays null and nothing is queued. The order of execute's arguments
     * matters because writeToDiskCache reads the key at index 0 and the JSON at index 1.
     */
    public <T> void put(String key, T bean, Type type) {
        String value = null;
        try {
            value = gson.toJson(bean, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    writeToDiskCache(params);
                    return null;
                }
            }.execute(key, value);
        }
    }

    /**
     * Runs on the AsyncTask worker thread. It expects exactly a key and a value; it skips work
     * entirely when the cache failed to open.
     */
    private void writeToDiskCache(String... values) {
        if (diskCache != null) {
            try {
                String key = values[0];
                String value = values[1];
                String hashKey = hashKey(key);
                // DiskLruCache returns null from edit while another edit of the same entry is
                // open, in which case this write is dropped.
                final DiskLruCache.Editor edit = diskCache.edit(hashKey);
                if (edit != null) {
                    // Index 0 is the only slot, because the cache was opened with one value per
                    // entry.
                    final OutputStream out = edit.newOutputStream(0);
                    out.write(value.getBytes());
                    edit.commit();
                }
                // Flushing writes the journal so the committed entry survives a process kill.
                diskCache.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化磁盘缓存
     */
    private void initDiskCache() {
        try {
            File diskCacheFile = getDiskCacheDir(XYApplication.getMyApplicationContext());
            if (!diskCacheFile.exists()) {
                diskCacheFile.mkdirs();
            }
            // DiskLruCache discards existing entries when the stored app version differs, so a new
            // versionCode empties the cache. Size cap is 1024*1024*10 = 10,485,760 bytes, with
            // least recently used entries evicted beyond it.
            diskCache = DiskLruCache.open(diskCacheFile, getAppVersionCode(XYApplication.getMyApplicationContext()), 1, 1024 * 1024 * 10);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // version代表应用程序的版本,更改此方法可以清空原始数据
    private int getAppVersionCode(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to version 1 when the package lookup fails.
        if (info != null) {
            return info.versionCode;
        }
        return 1;
    }

    /**
     * 磁盘存储位置,我们需要设置成本应用程序目录下的位置
     *
     * @param context context
     */
    private File getDiskCacheDir(Context context) {
        String cachePath;
        // Uses the external cache dir when storage is mounted or built in, but getExternalCacheDir
        // can still return null, so both branches can end in the internal cache dir.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getPath();
            } else {
                cachePath = context.getApplicationContext().getCacheDir().getPath();
            }
        } else {
            cachePath = context.getApplicationContext().getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + "cache");
    }

    /**
     * 使用MD5生成缓存键
     */
    private String hashKey(String key) {
        String cacheKey;
        try {
            // MD5 yields 16 bytes, which become a 32-character lowercase hex string; raw keys
            // could contain characters DiskLruCache rejects.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHex(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte aByte : bytes) {
            // Masking stops sign extension: byte -1 would print as "ffffffff", masked it is 255
            // and prints "ff"; a byte of 10 prints "a" and is padded to "0a".
            String hex = Integer.toHexString(0xFF & aByte);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
