/*
 * Fades the logo from transparent to opaque over ANIM_DURATION and, at the end, calls whatever
 * listener is set by then; the loading hooks are empty and there is no loading view.
 */
package com.albera.xiaoyaRok.business.logIn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

/**
 * The welcome screen of every cold start: the logo fades in, and when the animation ends the
 * listener decides where to go.
 */
public class WelcomeFragment extends XYBaseActivityLikeFragment {
    /**
     * In milliseconds, as ObjectAnimator.setDuration takes it, so 1.5 seconds.
     */
    static final long ANIM_DURATION = 1500L;

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private OnAnimEndListener onAnimEndListener;

    public void setOnAnimEndListener(OnAnimEndListener onAnimEndListener) {
        // The listener is read only when the animation ends, so it can be set after initUi as long
        // as that happens before the fade finishes.
        this.onAnimEndListener = onAnimEndListener;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_welcome;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(findViewById(R.id.iv_welcome_logo), "alpha", 0f, 1f);
        fadeIn.setDuration(ANIM_DURATION);
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the call if canUpdateUi says the page can no longer change its UI.
                if (onAnimEndListener != null && canUpdateUi()) {
                    onAnimEndListener.onAnimEnd();
                }
            }
        });
        fadeIn.start();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected View getLoadingView() {
        return null;
    }
}
