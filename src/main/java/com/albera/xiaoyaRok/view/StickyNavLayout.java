/*
 * Vertical layout that scrolls itself by up to topViewHeight pixels to hide a header view. After
 * that, an indicator and a content area take over scrolling; the content area is either the
 * content view itself or the inner scroll view of the current ViewPager page. dispatchTouchEvent,
 * onInterceptTouchEvent and onTouchEvent share lastMotionY, dragging and touchRedirected to hand
 * one drag between this layout and the inner view. When the header is collapsed and the inner view
 * is at its top, a downward drag restarts here; at full collapse, an upward drag restarts in the
 * children. scrollTo clamps every move and reports edge and stuck changes, and fling feeds an
 * OverScroller that computeScroll advances frame by frame.
 */
package com.albera.xiaoyaRok.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.albera.xiaoyaRok.R;

public class StickyNavLayout extends LinearLayout {
    private View topView;
    private View indicator;
    private ViewGroup contentView;
    /**
     * True exactly when scrollY equals topViewHeight; recomputed on every scrollTo call.
     */
    private boolean headerCollapsed = false;
    private int topViewHeight;
    /**
     * Kept equal to topViewHeight by onSizeChanged and setTopViewHeight.
     */
    private int scrollRange;
    /**
     * Set when a downward drag has been restarted as a fresh gesture, so the redirect in
     * dispatchTouchEvent happens once per drag; onTouchEvent clears it when the header becomes
     * fully collapsed again.
     */
    private boolean touchRedirected = false;
    /**
     * -1 matches no page index, so the first getCurrentScrollView call on a ViewPager resolves the
     * inner view.
     */
    private int lastPagerItem = -1;
    /**
     * When false, all three touch methods return true at once, consuming each event and passing
     * none to children.
     */
    private boolean canScroll = true;
    private boolean intercepted = false;

    private boolean dragging;
    private final int touchSlop;

    private final int maxFlingVelocity;
    private final int minFlingVelocity;

    /**
     * Extra height taken off the content area in onMeasure.
     */
    private int topOffset;
    /**
     * View whose scroll position decides whether this layout or the child handles a drag; resolved
     * by getCurrentScrollView.
     */
    private ViewGroup innerScrollView;
    private VelocityTracker velocityTracker;
    private float lastMotionY;
    private float downY;
    /**
     * Release velocity in px/s; computeScroll reads its sign once the fling has ended and then
     * zeros it.
     */
    private int lastYVelocity;
    private ScrollListener scrollListener;
    private OnNavScrollListener navScrollListener;

    private final OverScroller scroller;
    /**
     * Only updated inside scrollTo while a ScrollListener is set; its transitions drive
     * onStickyChanged.
     */
    private boolean stuck; //是否吸顶

    /**
     * Every callback passes topViewHeight as the range; onScrollFling takes its direction from the
     * release velocity or, for slow releases, from the net finger movement.
     */
    public interface ScrollListener {
        void onScrollChanged(int scrollY, int range);

        void onStickyChanged(boolean isStuck);

        void onScrollEdge(int scrollY, int range);

        // direction: 12 = moving down, 21 = moving up, 0 = none
        void onScrollFling(int direction, int curY, int range);
    }

    public interface OnNavScrollListener {
        void onNavScroll(int totalDy);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);

        scroller = new OverScroller(context, new DecelerateInterpolator(10F));

        // Slop and fling thresholds are scaled to screen density, so they compare directly with
        // pixel distances and px/s velocities.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are found by fixed ids, so the inflated layout must contain all three;
        // onMeasure and onSizeChanged dereference them.
        topView = findViewById(R.id.main_id_stickynavlayout_topview);
        indicator = findViewById(R.id.main_id_stickynavlayout_indicator);
        contentView = (ViewGroup) findViewById(R.id.main_id_stickynavlayout_content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content height = activity content height − indicator height − topOffset, so once the
        // header is scrolled away the indicator and content fill the screen, e.g. 1800 − 120 − 0 =
        // 1680. The context must be an Activity for the cast, and the height is written to the
        // layout params after super.onMeasure, so it applies on a later measure pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重置高度
        contentView.getLayoutParams().height = ((Activity) getContext()).findViewById(android.R.id.content).getHeight() -
                indicator.getMeasuredHeight() - topOffset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Header height, and so the scroll range, is taken from the top view's measured height
        // whenever this layout's size changes; setTopViewHeight overrides it until the next size
        // change.
        super.onSizeChanged(w, h, oldw, oldh);
        scrollRange = topView.getMeasuredHeight();
        topViewHeight = scrollRange;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.topViewHeight = topViewHeight;
        scrollRange = topViewHeight;
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canScroll)
            return true;
        int action = ev.getAction();
        float y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the gesture start used later for dy and for the slow-release direction.
                y = ev.getY();
                lastMotionY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                y = ev.getY();
                float dy = y - lastMotionY;

                // Refreshes innerScrollView in case the pager page has changed.
                getCurrentScrollView();
                if (innerScrollView instanceof ScrollView) {
                    // Header collapsed, inner view at its top, finger moving down: the children
                    // get a CANCEL, then a copy turned into a DOWN is dispatched. The gesture
                    // restarts, so onInterceptTouchEvent can hand it to this layout to expand the
                    // header.
                    if (innerScrollView.getScrollY() == 0 && headerCollapsed && dy > 0 && !touchRedirected) {
                        touchRedirected = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(cancelEvent);
                    }
                } else if (innerScrollView instanceof ListView) {
                    ListView lv = (ListView) innerScrollView;
                    // Takes the child at the index given by the first visible adapter position and
                    // treats top == 0 as the list being at its top.
                    View c = lv.getChildAt(lv.getFirstVisiblePosition());
                    if (!touchRedirected && c != null && c.getTop() == 0 && headerCollapsed && dy > 0) {
                        touchRedirected = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(cancelEvent);
                    }
                } else if (innerScrollView instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) innerScrollView;
                    // canScrollVertically(rv, -1) being false means the list can't scroll further
                    // up, i.e. it is at its top.
                    if (!touchRedirected && !ViewCompat.canScrollVertically(rv, -1) && headerCollapsed && dy > 0) {
                        touchRedirected = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN);
                        return dispatchTouchEvent(cancelEvent);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll)
            return true;
        int action = ev.getAction();
        float y = 0;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                y = ev.getY();
                lastMotionY = y;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                y = ev.getY();
                float dy = y - lastMotionY;

                getCurrentScrollView();
                // Nothing is intercepted until the movement since the last recorded y exceeds
                // touch slop.
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (innerScrollView instanceof ScrollView) {
                        // The ScrollView keeps the drag only when the header is collapsed and the
                        // ScrollView is scrolled or the finger moves up. Otherwise this layout
                        // takes the drag, seeding the velocity tracker with this event.
                        if (headerCollapsed && (innerScrollView.getScrollY() != 0 || !(dy > 0))) {
                            break;
                        } else {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastMotionY = y;
                            intercepted = true;
                            return true;
                        }
                    } else if (innerScrollView instanceof ListView) {
                        ListView lv = (ListView) innerScrollView;
                        View c = lv.getChildAt(lv.getFirstVisiblePosition());
                        // Intercepts in two cases: the header isn't collapsed, the first visible
                        // position is 0 or 1, and the layout is scrolled or the finger moves up;
                        // or the header is collapsed, the checked child sits at top 0 and the
                        // finger moves down.
                        if (!headerCollapsed && lv.getFirstVisiblePosition() <= 1 && (getScrollY() != 0 || !(dy > 0)) || c != null && c.getTop() == 0 && headerCollapsed && dy > 0) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastMotionY = y;
                            intercepted = true;
                            return true;
                        }
                    } else if (innerScrollView instanceof RecyclerView) {
                        RecyclerView rv = (RecyclerView) innerScrollView;
                        // Intercepts in either direction while the header isn't collapsed, or when
                        // the list is at its top and the finger moves down.
                        if (!headerCollapsed || (!ViewCompat.canScrollVertically(rv, -1) && dy > 0)) {
                            initVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastMotionY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // End of gesture resets the drag flags and frees the tracker.
                dragging = false;
                intercepted = false;
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Resolves innerScrollView to the content view itself or, for a ViewPager, to the inner view
     * of the current page's fragment. The lookup runs only when the page index differs from
     * lastPagerItem.
     */
    private void getCurrentScrollView() {
        if (contentView instanceof ViewPager) {
            int curViewPagerItme = ((ViewPager) contentView).getCurrentItem();
            if (curViewPagerItme == lastPagerItem) return;
            lastPagerItem = curViewPagerItme;
            PagerAdapter adapter = ((ViewPager) contentView).getAdapter();
            // IStickyNavResource adapters supply the inner view id themselves;
            // FragmentPagerAdapter and FragmentStatePagerAdapter use the fixed id. A fragment
            // without a view leaves innerScrollView unchanged.
            if (adapter instanceof IStickyNavResource) {
                Fragment fragment = (Fragment) adapter.instantiateItem(contentView, curViewPagerItme);
                if (fragment != null && fragment.getView() != null)
                    innerScrollView = (ViewGroup) fragment.getView().findViewById(((IStickyNavResource) adapter).getInnerScrollViewId());
            } else if (adapter instanceof FragmentPagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentPagerAdapter) adapter).instantiateItem(contentView, curViewPagerItme);
                if (fragment != null && fragment.getView() != null)
                    innerScrollView = (ViewGroup) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            } else if (adapter instanceof FragmentStatePagerAdapter) {
                Fragment fragment = (Fragment) ((FragmentStatePagerAdapter) adapter).instantiateItem(contentView, curViewPagerItme);
                if (fragment != null && fragment.getView() != null)
                    innerScrollView = (ViewGroup) fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
            }
        } else {
            innerScrollView = contentView;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll)
            return true;
        // Every event, DOWN included, feeds the tracker, so the release velocity covers the whole
        // drag.
        initVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it, so the finger takes over at the current
                // position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                y = event.getY();
                lastMotionY = y;
                downY = y;
                // Returning true claims the gesture, so the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                y = event.getY();
                float dy = y - lastMotionY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Finger and content move oppositely: y going from 500 to 480 gives dy −20 and
                    // scrollBy(0, 20), collapsing the header by 20 px; scrollTo clamps the result.
                    scrollBy(0, (int) -dy);
                    if (null != scrollListener)
                        scrollListener.onScrollChanged(getScrollY(), topViewHeight);
                    // Fully collapsed and still moving up: the event is re-sent as a DOWN through
                    // dispatchTouchEvent, so the inner view starts its own scroll from here.
                    // touchRedirected is cleared to allow the next downward redirect.
                    if (getScrollY() == topViewHeight && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        touchRedirected = false;
                    }
                }
                lastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Velocity in px per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                lastYVelocity = velocityY;
                // A fast release flings with the negated velocity, matching scrollBy's sign. A
                // slow release reports a direction at once from the net movement since DOWN: down
                // at 400 and up at 520 gives +120, so direction 12.
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                } else  if (null != scrollListener) {
                    int direction = 0;
                    if (event.getY() - downY > 0)
                        direction = 12;
                    else if (event.getY() - downY < 0)
                        direction = 21;
                    scrollListener.onScrollFling(direction, getScrollY(), topViewHeight);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void fling(int velocityY) {
        // Vertical only and bounded to [0, topViewHeight]; invalidate starts the computeScroll
        // loop.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, topViewHeight);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        headerCollapsed = getScrollY() == topViewHeight;

        if (null != navScrollListener)
            navScrollListener.onNavScroll(getScrollY());

        if (null != scrollListener) {
            // onScrollEdge fires at either edge. onStickyChanged fires only on transitions: stuck
            // on reaching topViewHeight, unstuck on reaching 0 or any value in between.
            if (y == 0 || y == topViewHeight) {
                scrollListener.onScrollEdge(y, topViewHeight);
                if (!stuck && y == topViewHeight) {
                    stuck = true;
                    scrollListener.onStickyChanged(stuck);
                } else if (stuck && y != topViewHeight) {
                    stuck = false;
                    scrollListener.onStickyChanged(stuck);
                }
            } else if (stuck) {
                stuck = false;
                scrollListener.onStickyChanged(stuck);
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current y and invalidates to request
        // the next frame; onScrollChanged is reported only when no finger is dragging.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();

            if (!dragging && null != scrollListener) {
                scrollListener.onScrollChanged(getScrollY(), topViewHeight);
            }
        } else {
            // After a fling has finished, reports its direction once from the sign of the release
            // velocity; zeroing lastYVelocity keeps later frames from repeating it.
            if (null != scrollListener && !dragging && Math.abs(lastYVelocity) > minFlingVelocity) {
                int direction = 0;
                if (lastYVelocity > 0)
                    direction = 12;
                else if (lastYVelocity < 0)
                    direction = 21;
                lastYVelocity = 0;
                scrollListener.onScrollFling(direction, getScrollY(), topViewHeight);
            }
        }
    }

    /**
     * Obtains the tracker on demand; recycleVelocityTracker releases it and nulls the field, so
     * the next gesture obtains a new one.
     */
    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Read in onMeasure, so it takes effect at the next measure pass.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setOnNavScrollListener(OnNavScrollListener navScrollListener) {
        this.navScrollListener = navScrollListener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
