/*
 * ValueAnimator helpers that grow or shrink a view's height between zero and a dp size, and that
 * swap a TextView's text with a 200 ms fade out and fade in. Height is rewritten into the view's
 * LayoutParams on every frame. Visibility switches at the edges: VISIBLE when an expand or fade-in
 * starts, INVISIBLE when a collapse ends.
 */
package com.albera.xiaoyaRok.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;

public class AnimationUtil {

    public static void expandView(final View view, final int duration, final int targetDp) {
        // Runs only when the view is not already VISIBLE, so repeated calls while it is shown do
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            ValueAnimator expandAnimator = ValueAnimator.ofFloat(0f, 1f);
            expandAnimator.setDuration(duration);
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
            expandAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Height is the animated fraction times the target in pixels; if dp2px returns
                // 200, frame value 0.5 gives a height of 100.
                layoutParams.height = (int) (value * BaseUtil.dp2px(XYApplication.getMyApplicationContext(), targetDp));
                view.setLayoutParams(layoutParams);
            });


            expandAnimator.start();
        }
    }

    public static void collapseView(final View view, final int duration, final int targetDp) {
        // Runs only on a VISIBLE view. The height starts at the full targetDp size, not at the
        // view's current height.
        if (view.getVisibility() == View.VISIBLE) {
            ValueAnimator collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
            collapseAnimator.setDuration(duration);
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The height is already 0 here; INVISIBLE keeps the view out of sight without
                    // making it GONE.
                    view.setVisibility(View.INVISIBLE);
                }
            });
            collapseAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (int) (value * BaseUtil.dp2px(XYApplication.getMyApplicationContext(), targetDp));
                view.setLayoutParams(layoutParams);
            });
            collapseAnimator.start();
        }
    }

    public static void animateTextChange(final TextView textView, final String text) {
        if (textView.getVisibility() == View.VISIBLE) {
            // Same text does nothing. Different text fades the old text out first and swaps it
            // only when the fade-out ends.
            if (!textView.getText().equals(text)) {
                ValueAnimator hideAnimator = ValueAnimator.ofFloat(1f, 0f);
                hideAnimator.setDuration(200);
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showTextWithFade(textView, text);
                    }
                });
                hideAnimator.addUpdateListener(animation -> {
                    textView.setAlpha((Float) animation.getAnimatedValue());
                });
                hideAnimator.start();
            }
        } else {
            // A hidden view skips the fade-out and goes straight to the fade-in with the new text.
            showTextWithFade(textView, text);
        }
    }

    private static void showTextWithFade(final TextView textView,final  String text) {
        // Alpha drops to 0 before the text changes and before the view becomes visible, so the new
        // text never flashes at full opacity.
        textView.setAlpha(0f);
        textView.setText(text);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                textView.setVisibility(View.VISIBLE);
            }
        });
        animator.addUpdateListener(animation -> textView.setAlpha((Float) animation.getAnimatedValue()));
        animator.start();
    }
}
