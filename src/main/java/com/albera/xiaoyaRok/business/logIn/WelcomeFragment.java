package com.albera.xiaoyaRok.business.logIn;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

/**
 * The welcome screen of every cold start: the logo fades in, and when the animation ends the
 * listener decides where to go.
 */
public class WelcomeFragment extends XYBaseActivityLikeFragment {
    static final long ANIM_DURATION = 1500L;

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    private OnAnimEndListener onAnimEndListener;

    public void setOnAnimEndListener(OnAnimEndListener onAnimEndListener) {
        this.onAnimEndListener = onAnimEndListener;
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_welcome;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(ANIM_DURATION);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimEndListener != null && canUpdateUi()) {
                    onAnimEndListener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        findViewById(R.id.iv_welcome_logo).startAnimation(fadeIn);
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
