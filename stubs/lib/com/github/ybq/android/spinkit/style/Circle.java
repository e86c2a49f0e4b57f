// Stand-in for SpinKit's Circle (com.github.ybq:Android-SpinKit, not served): a ring of dots that
// turns while started. Only the members the app calls.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class Circle extends Drawable implements Animatable {
    private static final int DOTS = 12;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofInt(0, DOTS);
    private int step;

    public Circle() {
        paint.setColor(0xFF999999);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            step = (int) a.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** Alpha of dot i (0 = the leading one) while turning. */
    protected int dotAlpha(int i) {
        // Dots differ only in alpha; SpinKit's Circle instead pulses each dot's scale.
        return 255 - i * 255 / DOTS;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 2f;
        float dot = r / 6f;
        int alpha = paint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * ((step - i + DOTS) % DOTS) / DOTS;
            paint.setAlpha(dotAlpha(i) * alpha / 255);
            canvas.drawCircle(b.exactCenterX() + (float) Math.sin(angle) * (r - dot),
                    b.exactCenterY() - (float) Math.cos(angle) * (r - dot), dot, paint);
        }
        paint.setAlpha(alpha);
    }

    @Override
    public void start() {
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
