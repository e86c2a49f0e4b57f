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

public class GlideRoundTransform extends BitmapTransformation {
    private float radius = 0f;
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system density. For example, 8 dp at density 3.0 gives a
        // 24 px corner radius.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }
    @Override protected Bitmap a(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The output keeps the source size, ignoring outWidth and outHeight.
        Bitmap result = pool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        // The pool may return null, so a fresh ARGB_8888 bitmap of the same size is made instead.
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String a() {
        // The radius is rounded, so radii of 8.0 and 8.4 give the same string.
        return getClass().getName() + Math.round(radius);
    }
}
