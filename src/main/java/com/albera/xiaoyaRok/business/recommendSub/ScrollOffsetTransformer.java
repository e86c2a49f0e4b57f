/*
 * Page transformer that translates pages lying to the right of the current one toward the left
 * while the pager scrolls.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.albera.xiaoyaRok.util.DimenUtils;

public class ScrollOffsetTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Pull pages to the right of the current one 18dp left per page offset
        if (position > 0) {
            // For example, position 0.5 moves the page 9dp left and position 2 moves it 36dp left.
            view.setTranslationX(-DimenUtils.dpToPx(18.0F) * position);
        }
    }
}
