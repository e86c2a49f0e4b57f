/*
 * Draws a draggable ruler of tick marks with a fixed red marker at its centre, and turns the
 * user's drags into a value that it reports to a listener. Values are kept inside as a tick
 * position, position = value / valueScale * majorInterval, and turned back with the inverse
 * formula whenever a listener is called. onTouchEvent moves the position in whole ticks and keeps
 * the leftover part of a tick in scrollOffset. onDraw adds that leftover to the centre x, so the
 * ruler follows the finger between ticks. On release the leftover snaps to the nearer tick and
 * both callbacks fire.
 */
package com.albera.xiaoyaRok.business.car.wifiset.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.albera.xiaoyaRok.R;

/**
 * One unit of currentPosition is one tick on screen, tickSpacing pixels wide; with majorInterval
 * 10, every tenth tick is long and every fifth is medium.
 */
public class FMView extends View {
    private static final String TAG = FMView.class.getSimpleName();
    /**
     * Shared by all drawing; onDraw sets its colour and stroke width again before each shape, so
     * no style carries over from one shape to the next.
     */
    private Paint paint;
    /** 当前值的位置 */
    private float currentPosition;

    // 放大倍数，表示的是实际值/刻度值的倍数
    private float valueScale;
    /** 刻度的最小值 */
    private float startValue;
    /** 刻度的最大值 */
    private float endValue;
    /** 刻度的默认值 */
    private float defaultValue;
    /** 刻度间数据增量 */
    private float majorInterval;
    /** 刻度间距 */
    private int tickSpacing;
    /** 长刻度线的颜色,默认为黑色 */
    private int majorTickColor;
    /** 短刻度线的颜色,默认为灰色 */
    private int minorTickColor;
    /** 长刻度线的宽度,默认为2dp */
    private int majorTickWidth;
    /** 短刻度线的宽度，默认为1dp */
    private int minorTickWidth;
    /** 上次触摸的x坐标 */
    private int lastTouchX;
    /** 默认为0 */
    private int scrollOffset;
    /** 回调 */
    private OnValueChangeListener listener;
    private Scroller scroller;
    public FMView(Context context) {
        this(context, null);
    }

    public FMView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FMView);
        // Attributes are read by index, so indexes 0 to 9 must follow the order of the FMView
        // styleable. majorInterval is read first, as the defaults of tickSpacing and endValue use it.
        majorInterval = ta.getFloat(4,
                majorInterval);
        // The default spacing is majorInterval read as dp after truncation to an int, so
        // majorInterval 10 puts ticks 10dp apart.
        tickSpacing = ta.getDimensionPixelSize(0,
                dpToPx((int) majorInterval));
        startValue = ta.getFloat(1, 0);
        endValue = ta.getFloat(2, majorInterval);
        // Without the attribute the ruler starts at the midpoint of the range, e.g. start 0 and
        // end 10 give 5.
        defaultValue = ta.getFloat(3,
                (startValue + endValue) / 2);
        valueScale = ta.getFloat(5, 1);
        majorTickWidth = ta.getDimensionPixelSize(6,
                dpToPx(2));
        minorTickWidth = ta.getDimensionPixelSize(7,
                dpToPx(1));
        majorTickColor = ta.getColor(8, Color.BLACK);
        minorTickColor = ta.getColor(9, Color.GRAY);
        ta.recycle();
        // 初始化
        paint = new Paint();
        paint.setAntiAlias(true);
        scroller = new Scroller(context);
       // Converts the start value into tick units; defaultValue 87.5 with valueScale 1 and
       // majorInterval 10 gives position 875.
       currentPosition=defaultValue/valueScale*majorInterval;
    }
    // 重写view的绘制方法
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the two grey end caps first, then the ticks outward from the centre, and the red
        // marker last so it lies on top of the ticks.
        RectF leftRect=new RectF();;
        // The left cap is 20dp wide at the left edge and inset 10dp from top and bottom; the right
        // cap mirrors it with a 5dp corner radius instead of 4dp.
        leftRect.set(0,dpToPx(10),dpToPx(20),getHeight()-dpToPx(10));
        paint.setColor(getResources().getColor(R.color.color_EFEFEF));
        /**
         * 按照长短刻度进行绘制
         */

        canvas.drawRoundRect(leftRect,dpToPx(4),dpToPx(4),paint);
        RectF rightRect=new RectF();
        rightRect.set(getWidth()-dpToPx(20),dpToPx(10),getWidth(),getHeight()-dpToPx(10));
        paint.setColor(getResources().getColor(R.color.color_EFEFEF));
        canvas.drawRoundRect(rightRect,dpToPx(5),dpToPx(5),paint);
        // 绘制从中点到最小值的刻度
        int startX = getWidth() / 2+scrollOffset;//屏幕中点
        // Local copy of the position, truncated to a whole tick; it shadows the field startValue,
        // which is why the bound check below uses this.startValue.
        int startValue = (int) currentPosition;
        // A do-while, so the tick under the marker is drawn before any bound check.
        do {
           // Tick length follows the position: a multiple of majorInterval is long (height 1/5 to
           // 4/5), a multiple of majorInterval/2 is medium (1/4 to 3/4), and anything else is
           // short (1/3 to 2/3); with majorInterval 10, 870 is long, 875 medium and 871 short.
           if((startValue % (majorInterval / 2) == 0)) {
               if (startValue % majorInterval == 0) {
                   paint.setColor(majorTickColor);
                   paint.setStrokeWidth(majorTickWidth);
                   canvas.drawLine(startX, getHeight() / 5, startX, getHeight() * 4 / 5, paint);
               } else {
                   paint.setColor(minorTickColor);
                   paint.setStrokeWidth(minorTickWidth);
                   canvas.drawLine(startX, getHeight() / 4, startX, getHeight() * 3 / 4, paint);
               }
           }else {
               paint.setColor(minorTickColor);
               paint.setStrokeWidth(minorTickWidth);
               canvas.drawLine(startX, getHeight() / 3, startX, getHeight() * 2 / 3, paint);
           }

            startValue--;
            // Stops at the minimum, which is converted to tick units the same way as
            // currentPosition.
            if (startValue < this.startValue / valueScale * majorInterval) {
                break;
            }
            // Drawing goes on past the left edge by a margin the width of the text "10000" before
            // the loop ends.
            startX -= tickSpacing;
        }while ((startX >= 0-paint.measureText("10000")));

        // 绘制从中点到最大值的刻度
        startX = getWidth() / 2+scrollOffset;
        startValue = (int) currentPosition;
        // The right half starts one tick past the centre, because the centre tick is already
        // drawn, and it stops at the maximum or past the right edge plus the same margin.
        while (true) {
            startValue++;
            if (startValue > endValue / valueScale * majorInterval) {
                break;
            }
            startX += tickSpacing;
            if (startX>getWidth() + paint.measureText("10000")) {
                break;
            }
            if(startValue % (majorInterval / 2) == 0) {
                if (startValue % majorInterval == 0) {
                    paint.setColor(majorTickColor);
                    paint.setStrokeWidth(majorTickWidth);
                    canvas.drawLine(startX, getHeight() / 5, startX, getHeight() * 4 / 5, paint);
                } else {
                    paint.setColor(minorTickColor);
                    paint.setStrokeWidth(minorTickWidth);
                    canvas.drawLine(startX, getHeight() / 4, startX, getHeight() * 3 / 4, paint);
                }
            }else{
                paint.setColor(minorTickColor);
                paint.setStrokeWidth(minorTickWidth);
                canvas.drawLine(startX, getHeight() / 3, startX, getHeight() * 2 / 3, paint);
            }

        }
        // The marker stays at the view's centre whatever scrollOffset is, while the ticks shift
        // under it.
        paint.setColor(getResources().getColor(R.color.color_F43530));
        paint.setStrokeWidth(dpToPx(1));
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), paint);
        super.onDraw(canvas);
    }

    /**
     * Returns true for every event, so the view keeps getting the rest of the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is measured from the last x at which whole ticks were applied, not
                // from the down point.
                scrollOffset = (int) (event.getX() - lastTouchX);
                if (Math.abs(scrollOffset) >= tickSpacing) {
                    // Integer division turns pixels into whole ticks: with tickSpacing 20, a drag
                    // of +45px lowers the position by 2, so dragging right lowers the value and
                    // dragging left raises it.
                    currentPosition -= (float)(scrollOffset / tickSpacing);
                    // Clamps the position into the range from startValue to endValue, both in tick
                    // units.
                    if (currentPosition > endValue / valueScale * majorInterval) {
                        currentPosition = endValue / valueScale * majorInterval;
                    }
                    if (currentPosition < startValue / valueScale * majorInterval) {
                        currentPosition = startValue / valueScale * majorInterval;
                    }
                    // Moving the anchor here keeps pixels already counted as ticks from being
                    // counted again on the next move.
                    lastTouchX = (int) event.getX();
                }
                invalidate();
                // Keeps only the part of a tick that is left (45 % 20 = 5) for onDraw to shift the
                // ticks by; invalidate only schedules a redraw, so the draw sees this reduced
                // value.
                scrollOffset %= tickSpacing;
                // onValueScroll fires on every move, even when the position did not change.
                if (listener != null) {
                    listener.onValueScroll(currentPosition * valueScale / majorInterval);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer tick: a leftover over half a tick (e.g. 12px with spacing
                // 20) counts as one more tick in the drag direction, and a smaller one is dropped.
                if (scrollOffset > 0 && scrollOffset > tickSpacing / 2) {
                    currentPosition -= 1;
                    if (currentPosition < startValue / valueScale * majorInterval) {
                        currentPosition = startValue / valueScale * majorInterval;
                    }
                } else if (scrollOffset < 0 && Math.abs(scrollOffset) > tickSpacing / 2) {
                    currentPosition += 1;
                    if (currentPosition > endValue / valueScale * majorInterval) {
                        currentPosition = endValue / valueScale * majorInterval;
                    }
                }
                // Clearing the offset puts the ticks back on whole-tick places for the redraw.
                scrollOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onValueScroll(currentPosition * valueScale / majorInterval);
                }
                // On release onValueScroll fires first and onValueChanged second, both with the
                // final value position * valueScale / majorInterval.
                if (listener != null) {
                    listener.onValueChanged(currentPosition * valueScale / majorInterval);
                }
                break;
        }
        return true;
    }

    /**
     * dp转px
     *
     * @param dpValue
     *            输入一个dp值
     * @return 返回一个px值
     */
    private int dpToPx(int dpValue) {
        // The float result is truncated, not rounded, so 1dp at density 1.5 gives 1px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue,
                getResources().getDisplayMetrics());
    }

    /**
     * 设置滚动回调
     * 注册一个接口回调，当刻度发生变化的时候，调用OnValueChanged方法通知回调接口做事情
     * @param listener
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置当前值
     * @param value
     */
    public void setValue(float value) {
       // Uses the same conversion as the constructor; the value is not clamped to the range here.
       currentPosition = value / valueScale * majorInterval;
        invalidate();
    }

    /**
     * 设置最小值
     * @param startValue
     */
    public void setStartValue(float startValue) {
        // Only stores the bound and does not recheck currentPosition; the drawing loops and the
        // clamps in onTouchEvent apply the new bound.
        this.startValue = startValue;
        invalidate();
    }

    /**
     * 设置最大值
     * @param endValue
     */
    public void setEndValue(float endValue) {
        // Like setStartValue, this changes only the upper bound used by drawing and dragging.
        this.endValue = endValue;
        invalidate();
    }
    /**
     * 刻度滚动接口
     */
    public interface OnValueChangeListener {

        /**
         * 滚动回调
         * @param value
         */
        void onValueScroll(float value);

        /**
         * 拖动完成后值改变
         * @param value
         */
        void onValueChanged(float value);
    }
}
