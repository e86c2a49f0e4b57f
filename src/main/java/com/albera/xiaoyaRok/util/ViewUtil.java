/*
 * Multiplies a view's layout size and vertical margins by a ratio, changing its params in place,
 * then applies them again.
 */
package com.albera.xiaoyaRok.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Scales a view's size and margins, for fitting a layout to a smaller screen.
 */
public class ViewUtil {

    /**
     * @param ratio       scale factor
     * @param keepWidth   leave the width as it is
     * @param keepHeight  leave the height as it is
     */
    public static void scaleView(View view, float ratio, boolean keepWidth, boolean keepHeight) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 stay. The
        // cast truncates, e.g. 101 × 0.5 gives 50.
        if (!keepWidth && params.width > 0) {
            params.width = (int) (params.width * ratio);
        }
        if (!keepHeight && params.height > 0) {
            params.height = (int) (params.height * ratio);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Only the top and bottom margins scale; the left and right margins keep their values.
            margins.topMargin = (int) (margins.topMargin * ratio);
            margins.bottomMargin = (int) (margins.bottomMargin * ratio);
        }
        // Setting the params again makes the view lay out with the new values.
        view.setLayoutParams(params);
    }
}
