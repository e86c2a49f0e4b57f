/*
 * Process-wide helper built on Glide. from() creates one instance, bound to the application
 * context. displayImage and downloadBitmap start Glide loads with that context, and put keeps
 * named bitmaps in a small in-memory LRU. clearSDCardCache is static and empties Glide's disk
 * cache.
 */
package com.ximalaya.ting.android.xdeviceframework.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ximalaya.ting.android.xdeviceframework.BaseApplication;

/**
 * Loads images through Glide and keeps named bitmaps in memory.
 */
public class ImageManager {

    /**
     * volatile makes the double-checked creation in from() publish a fully built instance.
     */
    private static volatile ImageManager sInstance;

    private final Context mContext;
    /**
     * sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps, with the least
     * recently used evicted.
     */
    private final LruCache<String, Bitmap> mBitmaps = new LruCache<>(20);

    public interface DownloadCallback {
        /**
         * bitmap is null when the download failed.
         */
        void onDownloaded(String url, @Nullable Bitmap bitmap);
    }

    private ImageManager(Context context) {
        // The application context keeps the long-lived singleton from holding an activity.
        mContext = context.getApplicationContext();
    }

    public static ImageManager from(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (sInstance == null) {
            synchronized (ImageManager.class) {
                if (sInstance == null) {
                    sInstance = new ImageManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Shows the image of the url; defaultImageId (if above 0) while loading and on failure.
     */
    public void displayImage(ImageView imageView, String url, int defaultImageId) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // An id of 0 or less sets no placeholder or error image.
        if (defaultImageId > 0) {
            options = options.placeholder(defaultImageId).error(defaultImageId);
        }
        // Requests use the application context, so they are not paused or cancelled with the
        // view's activity.
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    public void downloadBitmap(final String url, final DownloadCallback callback) {
        // On failure the callback still fires once, with a null bitmap.
        Glide.with(mContext).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onDownloaded(url, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onDownloaded(url, null);
                }
            }
        });
    }

    public void put(String key, Bitmap bitmap) {
        // A null key or bitmap is ignored, since LruCache rejects nulls.
        if (key != null && bitmap != null) {
            mBitmaps.put(key, bitmap);
        }
    }

    /**
     * Clears Glide's disk cache; call off the main thread.
     */
    public static void clearSDCardCache() {
        Context context = BaseApplication.getMyApplicationContext();
        if (context != null) {
            // Glide throws if its disk cache is cleared on the main thread.
            Glide.get(context).clearDiskCache();
        }
    }
}
