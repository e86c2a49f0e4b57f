/*
 * Draws one horizontal line along the top edge whose x position follows a two-tab pager scroll.
 * setScrollPosition computes the offset, and dispatchDraw translates the canvas by it before
 * drawing. Width, stroke height and colour start at 16 dp, 3 dp and the theme colour, and each
 * setter redraws.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.DimenUtils;

public class TabIndicator extends View {
    private final Paint paint = new Paint();
    private int lineWidth;
    private int lineHeight;
    private int lineColor;
    private float indicatorOffset;

    public TabIndicator(Context context) {
        super(context);
        initIndicator();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initIndicator();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
        paint.setStrokeWidth(this.lineHeight);
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        paint.setColor(this.lineColor);
        invalidate();
    }

    private void initIndicator() {
        lineWidth = DimenUtils.dpToPx(16);
        // lineColor still holds the field default here, so the theme colour is loaded.
        if (0 == lineColor) {
            lineColor = getContext().getResources().getColor(R.color.main_theme_color);
        }
        paint.setColor(lineColor);
        lineHeight = DimenUtils.dpToPx(3);
        paint.setStrokeWidth(lineHeight);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        canvas.translate(indicatorOffset, 0f);

        canvas.drawLine(0, 0, lineWidth, 0, paint);
        canvas.restore();
    }

    public void setScrollPosition(int position, float positionOffset) {
        int width = getMeasuredWidth();
        // Centres the line in a half-width slot: width/4 + width/2 × (position + offset) −
        // lineWidth/2. With width 1080, lineWidth 48, position 0 and offset 0.5 this is 270 + 270
        // − 24 = 516.
        indicatorOffset = width / 4 + width / 2 * (position + positionOffset) - lineWidth / 2;
        invalidate();
    }
}
