/*
 * Glide transformation that redraws a bitmap onto a same-sized ARGB_8888 canvas with rounded
 * corners of a radius fixed at construction. transform delegates to roundCorners, and the cache
 * key, equals and hashCode all use the rounded radius, so transforms with equal rounded radii
 * share cached results.
 */
package com.albera.xiaoyaRok.util.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    private float radius = 0f;
    public GlideRoundTransform(Context context, int dp) {
        // Radius in pixels is the system display density times dp, e.g. density 3.0 and dp 4 give
        // 12.0.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }
    /**
     * The output keeps the source size; outWidth and outHeight are not used.
     */
    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // Reuses a pooled bitmap of the source size when one is available, otherwise allocates a
        // new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The rectangle covers the whole source, so the clamped shader paints it pixel for pixel
        // and only the corners are cut away.
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is rounded, so radii of 8.0 and 8.4 give the same key.
        messageDigest.update((getClass().getName() + Math.round(radius)).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && Math.round(((GlideRoundTransform) o).radius) == Math.round(radius);
    }

    @Override
    public int hashCode() {
        return (getClass().getName() + Math.round(radius)).hashCode();
    }
}
