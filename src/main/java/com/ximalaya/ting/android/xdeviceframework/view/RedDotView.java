/*
 * Places a red-dot ImageView at the top-right corner of a target view that already has a parent.
 * With a RelativeLayout parent, the dot becomes a sibling aligned to the target. With any other
 * parent, this FrameLayout takes the target's slot and holds both the target and the dot. The
 * target's tag records its dot, so a later call removes the previously tagged dot before adding
 * the new one.
 */
package com.ximalaya.ting.android.xdeviceframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.xdeviceframework.R;

public class RedDotView extends FrameLayout {

    /**
     * The single dot view; a view can have only one parent, so setTargetView does nothing once
     * this dot is attached.
     */
    private ImageView mIvRodDot;

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mIvRodDot = new ImageView(getContext());
        mIvRodDot.setImageResource(R.drawable.host_ic_red_dot_normal);
    }

    public void setTargetView(View targetView, int topMargin, int rightMargin) {
        // Needs the target attached, because its parent decides the placement, and the dot still
        // unattached; otherwise the call does nothing.
        if (targetView.getParent() != null && mIvRodDot.getParent() == null ) {
            if (targetView.getParent() instanceof RelativeLayout) {
                setTargetViewForRelativeLayout(targetView, topMargin, rightMargin);
            } else {
                setTargetViewForOther(targetView, topMargin, rightMargin);
            }
        }
    }

    /**
     * Adds the red dot as a sibling aligned to the top-right of the target inside its RelativeLayout.
     */
    public void setTargetViewForRelativeLayout(View targetView, int topMargin, int rightMargin) {
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        // The target's tag is the record of its dot: a null or non-View tag means no dot yet, and
        // either way the tag is overwritten with this dot.
        if (targetView.getTag() == null || !(targetView.getTag() instanceof View)) {
            targetView.setTag(mIvRodDot);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both rules reference the target by id, so the target needs an id for the alignment
            // to apply; the margins push the dot down from the target's top edge and in from its
            // right edge.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, targetView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, targetView.getId());
            layoutParams.setMargins(0,topMargin,rightMargin,0);
            targetParent.addView(mIvRodDot, layoutParams);
        } else {
            // Removes the previously tagged dot from the target's parent before this dot replaces
            // it.
            targetParent.removeView((View)targetView.getTag());

            targetView.setTag(mIvRodDot);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, targetView.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, targetView.getId());
            layoutParams.setMargins(0,topMargin,rightMargin,0);
            targetParent.addView(mIvRodDot, layoutParams);
        }
    }

    /**
     * Wraps the target in this FrameLayout (first time only) and puts the red dot at its top-right.
     */
    public void setTargetViewForOther(View targetView, int topMargin, int rightMargin) {
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        if (targetView.getTag() == null || !(targetView.getTag() instanceof View)) {
            targetView.setTag(mIvRodDot);
            // The index must be read before the target is removed, so this view can take the same
            // position and layout params in the parent.
            int index = targetParent.indexOfChild(targetView);
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            targetParent.removeView(targetView);
            targetParent.addView(this, index, layoutParams);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The target was detached above, so it can be re-parented here; MATCH_PARENT makes it
            // fill the wrapper, which took over the target's old params.
            this.addView(targetView, params);
            setTargetViewForOtherAddRedView(topMargin, rightMargin);
        } else {
            // After a first call the target's parent is the wrapping RedDotView, so the old dot is
            // removed from it and this dot is added with top-right gravity and the given margins.
            targetParent.removeView((View)targetView.getTag());

            targetView.setTag(mIvRodDot);
            FrameLayout.LayoutParams redParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
            redParams.setMargins(0,topMargin,rightMargin,0);
            targetParent.addView(mIvRodDot, redParams);
        }
    }

    private void setTargetViewForOtherAddRedView(int topMargin, int rightMargin) {
        FrameLayout.LayoutParams redParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        redParams.setMargins(0,topMargin,rightMargin,0);
        this.addView(mIvRodDot, redParams);
    }

    /**
     * Only shows or hides the dot; the wrapper and the target are unaffected.
     */
    public void setRedBotVisibility(int visibility){
        mIvRodDot.setVisibility(visibility);
    }

}
