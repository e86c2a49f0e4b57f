/*
 * Shrinks and restores a header while the user drags inside a scroll view. dispatchTouchEvent
 * measures the vertical finger movement between events and passes it to applyScroll before handing
 * each event on to normal scrolling. applyScroll changes the container height within its limits,
 * then resizes the icon, its left margin and the title text by the same pixel amount. bindViews
 * must run first, once the container has been laid out, because the height it captures becomes the
 * upper limit.
 */
package com.albera.xiaoyaRok.module.content.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.albera.xiaoyaRok.util.DimenUtils;

public class SearchScrollView extends ScrollView {
    private static final String TAG = SearchScrollView.class.getSimpleName();

    public interface OnScrollListener{

    }

    private OnScrollListener scrollListener;
    //按下的时候
    private boolean pressed = false;
    /**
     * Raw screen Y of the previous touch event; each ACTION_DOWN resets it, so the first move of a
     * gesture is measured from where the finger landed and not from the last gesture.
     */
    private float lastTouchY = 0;
    private int touchSlop;

    private RelativeLayout container;
    /**
     * Captured by bindViews; applyScroll never lets the container grow past it.
     */
    private int originalHeight;
    private int minHeight;

    private ImageView icon;
    private int iconMaxSize, iconMinSize;
    private int marginMin, marginMax;

    private TextView title;
    private int textMaxSize, textMinSize;

    public SearchScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SearchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SearchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener){
        this.scrollListener = listener;
    }

    /**
     * Converts the size limits to pixels and throws IllegalArgumentException if the container
     * height is zero or not above 30dp, so it can only be called after the container has been
     * measured.
     */
    public void bindViews(RelativeLayout container, ImageView icon, TextView title) {
        this.container = container;
        this.icon = icon;
        this.title = title;
        this.originalHeight = container.getHeight();
        this.minHeight = DimenUtils.dpToPx(30);
        this.textMaxSize = DimenUtils.spToPx(16);
        this.textMinSize = DimenUtils.spToPx(14);
        this.iconMaxSize = DimenUtils.dpToPx(23);
        this.iconMinSize = DimenUtils.dpToPx(18);
        this.marginMin = DimenUtils.dpToPx(110);
        this.marginMax = DimenUtils.dpToPx(120);

        if (originalHeight <=0 || minHeight < 0 || minHeight >= originalHeight) {
            throw new IllegalArgumentException("参数错误...");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() >= 0) {
                    // A negative delta means the finger moved up: a previous raw Y of 500 and a
                    // current one of 480 give -20, so the header shrinks by 20 px; the event still
                    // reaches super, so the content scrolls too.
                    float delta = event.getRawY() - lastTouchY;
                    lastTouchY = event.getRawY();
                    if (delta < 0 && canShrink()) {
                        applyScroll(delta, ChangeType.Narrow);
                        // While shrinking, pending input events such as queued clicks or long
                        // presses are cancelled so the drag is not also taken as a tap.
                        cancelPendingInputEvents();
                    } else if (delta > 0 && canEnlarge()) {
                        applyScroll(delta, ChangeType.Enlarge);
                    }
                }

                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 是否可以缩放
     */
    private boolean canShrink() {
        return !(container == null || container.getHeight() == minHeight) && container.getHeight() > minHeight;
    }

    private boolean canEnlarge(){
        return !(container == null || container.getHeight() == originalHeight) && container.getHeight() < originalHeight;
    }

    enum ChangeType{
        Narrow, Enlarge
    }

    /**
     * 执行缩放
     * @param moveDistance 移动的距离
     */
    private void applyScroll(float moveDistance, ChangeType changeType){
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // The raw pixel delta is added straight to the height and then clamped: with
        // originalHeight 300 and a height of 295, a +10 move gives 305, which is cut back to 300.
        params.height += (int) moveDistance;
        if (params.height < minHeight) {
            params.height = minHeight;
        } else if (params.height > originalHeight) {
            params.height = originalHeight;
        } else if (params.height < 0){
            params.height = 0;
        }

        adjustIcon(moveDistance);
        adjustTitle(moveDistance);

        container.setLayoutParams(params);
        container.requestLayout();
    }

    /**
     * 调整icon
     */
    private void adjustIcon(float moveDistance) {
        if (icon == null || title == null) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        params.height += moveDistance;
        params.width += moveDistance;
        // The margin moves opposite to the size: a -5 move makes the icon 5 px smaller and its
        // left margin 5 px larger, each clamped to its own range.
        params.leftMargin -= (int) moveDistance;

        if (params.height < iconMinSize) {
            params.height = iconMinSize;
            params.width = iconMinSize;
        } else if (params.height > iconMaxSize){
            params.height = iconMaxSize;
            params.width = iconMaxSize;
        } else if (params.height <= 0) {
            params.height = iconMaxSize;
            params.width = iconMaxSize;
        }

        if (params.leftMargin < marginMin) {
            params.leftMargin = marginMin;
        } else if (params.leftMargin > marginMax) {
            params.leftMargin = marginMax;
        } else if (params.leftMargin <= 0) {
            params.leftMargin = marginMin;
        }

        icon.setLayoutParams(params);
        icon.requestLayout();
    }

    private void adjustTitle(float moveDistance) {
        // Text size is read and set in pixels: a 48 px title moved by -20 gives 28, which is
        // raised to textMinSize.
        int size = (int) (title.getTextSize() + moveDistance);
        if (size < textMinSize) {
            size = textMinSize;
        } else if (size > textMaxSize) {
            size = textMaxSize;
        } else if (size <= 0) {
            size = textMaxSize;
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
