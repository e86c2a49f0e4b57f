/*
 * Tab header for an album screen: setTitles inflates a layout with left and right tags and a sort
 * toggle, and dispatchDraw paints an underline below the children. Tag clicks report positions 0
 * and 1, and sort clicks flip an "asc"/"desc" tag on the sort view, relabel it and pass the new
 * order to the listener. setTitles must run before the view first draws, because dispatchDraw
 * measures trackListTab, which only initTabs assigns.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.ArrayList;

public class AlbumViewPagerIndicator extends LinearLayout {

    /**
     * Starts at 3 and is replaced by the size of the titles list; onSizeChanged divides the width
     * by it.
     */
    private int tabCount = 3;
    /**
     * Horizontal start of the underline, in pixels.
     */
    private float offset;
    private int tabWidth;
    private View gapView;
    private int indicatorColor = 0xFFF86442;
    private final Paint paint = new Paint();
    private TextView trackListTab;
    private TextView sortTab;
    private ViewPager viewPager;
    private boolean descending = false;
    private ArrayList<String> titles;
    private ArrayList<TextView> tabViews = new ArrayList<>();
    private ITabClickListener tabClickListener;

    public AlbumViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(UiUtil.dp2px(context, 3));
        if (tabCount == 0) {
            tabCount = 2;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each tab gets an equal share, e.g. width 900 with 3 titles gives 300.
        tabWidth = w / tabCount;
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        tabCount = titles.size();
        initTabs();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        paint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Moves the origin 2dp above the bottom edge; with the 3dp stroke the line spans from
        // 3.5dp to 0.5dp above the bottom. save and restore keep this shift from affecting later
        // drawing.
        canvas.translate(offset, getHeight() - UiUtil.dp2px(getContext(), 2));
        canvas.drawLine(0, 0, trackListTab.getMeasuredWidth(), 0, paint);
        canvas.restore();
    }

    private void initTabs() {

        // Clearing first keeps repeated setTitles calls from stacking tab layouts.
        if (getChildCount() > 0) {
            this.removeAllViews();
        }

        View tabLayout = LayoutInflater.from(getContext()).inflate(R.layout.album_detail_tab_layout, this, false);
        tabLayout.findViewById(R.id.v_tag_left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(v, 0);
                }
            }
        });
        tabLayout.findViewById(R.id.v_tag_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(v, 1);
                }
            }
        });
        addView(tabLayout);
        gapView = tabLayout.findViewById(R.id.v_gap);
        trackListTab = tabLayout.findViewById(R.id.tv_tab_track_list);
        sortTab = tabLayout.findViewById(R.id.tv_sort);
        // The sort order starts as ascending.
        sortTab.setTag("asc");
        sortTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tag, then relabels using the stored descending flag, so the listener
                // receives the new order.
                sortTab.setTag("asc".equals(sortTab.getTag()) ? "desc" : "asc");
                updateSortState(descending);
                if (tabClickListener != null) {
                    tabClickListener.onSortChanged((String) sortTab.getTag());
                }
            }
        });
    }

    public void updateSortState(boolean reverseList) {
        this.descending = reverseList;
        // The first label and ic_asc are shown when the tag and reverseList agree, e.g. tag "desc"
        // with reverseList true; any other combination shows the second label and ic_desc.
        sortTab.setText("asc".equals((String) sortTab.getTag()) && !descending || "desc".equals(sortTab.getTag()) && descending ? "正序" : "倒序");
        sortTab.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable("asc".equals(sortTab.getTag()) && !descending || "desc".equals(sortTab.getTag()) && descending ? R.drawable.ic_asc : R.drawable.ic_desc), null);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setOnTabClickListener(ITabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface ITabClickListener {

        void onTabClick(View tab, int position);

        void onSortChanged(String order);
    }
}
