// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, package com.rd, not served):
// a row of dots, one per page, the selected one drawn solid. Only the members the app calls; it
// follows the ViewPager it sits beside (the parent's first ViewPager) once the count is set.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private ViewPager pager;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        // The real view binds the pager from piv_viewPager or setViewPager; this stub takes the
        // parent's first ViewPager child.
        if (pager == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount() && pager == null; i++) {
                if (parent.getChildAt(i) instanceof ViewPager) {
                    pager = (ViewPager) parent.getChildAt(i);
                    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            selection = position;
                            invalidate();
                        }
                    });
                }
            }
        }
        if (pager != null) selection = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fixed colours and height-derived size here, not the real view's piv_ attributes.
        float r = getHeight() / 4f;
        float gap = r * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? 0xFFF86442 : 0xFFCCCCCC);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, r, paint);
        }
    }
}
