/*
 * Moves each page to the right of the selected one left by 28dp times its position, e.g. 14dp at
 * position 0.5. The selected page and the pages to its left are not touched.
 */
package com.albera.xiaoyaRok.business.card;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.util.UIUtil;

public class ScrollOffsetTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position > 0) {
            page.setTranslationX(-UIUtil.dp2px(XYApplication.getMyApplicationContext(), 28.0F) * position);
        }
    }


}
