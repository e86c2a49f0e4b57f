/*
 * Resizes a search bar container as slide offsets arrive, keeping its height between 40dp and
 * maxHeight and setting the label to 80% of the new height. init must be called first, because it
 * stores the views and pixel sizes and rejects bad bounds. adjustHeight takes the direction from
 * the offset's sign and acts only while the container's current height still leaves room to move
 * that way.
 */
package com.albera.xiaoyaRok.module.content.view;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.util.DimenUtils;

public class SearchBarHelper {
    private static final String TAG = SearchBarHelper.class.getSimpleName();

    enum ChangeType {
        Narrow, Enlarge
    }

    private RelativeLayout container;
    private ImageView icon;
    private TextView label;

    private int minHeight;
    private int maxHeight;
    private int largeTextSize;
    private int smallTextSize;
    private int searchIconSize;
    private int searchIconMargin;
    private int collapsedWidth;
    private int expandedWidth;

    private float offset = 0.0f;

    public void init(int maxHeight, RelativeLayout container, ImageView icon, TextView label) {
        this.container = container;
        this.icon = icon;
        this.label = label;

        this.maxHeight = maxHeight;
        this.minHeight = DimenUtils.dpToPx(40);

        this.largeTextSize = DimenUtils.spToPx(16);
        this.smallTextSize = DimenUtils.spToPx(14);
        this.searchIconSize = DimenUtils.dpToPx(23);
        this.searchIconMargin = DimenUtils.dpToPx(18);
        this.collapsedWidth = DimenUtils.dpToPx(110);
        this.expandedWidth = DimenUtils.dpToPx(120);

        // The fields are already assigned when this throws. For example, a maxHeight of 100 px
        // against 40dp, which is 120 px at density 3, is rejected.
        if ((maxHeight <= 0 || minHeight < 0) || (minHeight >= maxHeight)) {
            Log.e(TAG, "maxHeight = " + maxHeight + ", " + "minHeight = " + minHeight);
            throw new IllegalArgumentException("参数错误...maxHeight = " + maxHeight + ", " + "minHeight = " + minHeight);
        }
    }

    private boolean canNarrow() {
        // True only while the laid-out height is above minHeight.
        return container != null && container.getHeight() != minHeight && container.getHeight() > minHeight;
    }

    private boolean canEnlarge() {
        // True only while the laid-out height is below maxHeight.
        return container != null && container.getHeight() != maxHeight && container.getHeight() < maxHeight;
    }

    public void adjustHeight(float slideOffset) {
        // A negative offset narrows; zero or a positive offset enlarges.
        ChangeType type = slideOffset < 0 ? ChangeType.Narrow : ChangeType.Enlarge;
        if ((type == ChangeType.Narrow && canNarrow())
                || (type == ChangeType.Enlarge && canEnlarge())) {

            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            // Adds to the layout-param height, while the check above used the laid-out height. The
            // cast truncates toward zero: with params height 150 and offset -30.7, the result is
            // 120.
            layoutParams.height += (int) slideOffset;

            // Clamps the height. With minHeight 120 and maxHeight 300, a params height of 130 plus
            // an offset of -30 gives 100, which becomes 120.
            if (layoutParams.height < minHeight) {
                layoutParams.height = minHeight;
            } else if (layoutParams.height > maxHeight) {
                layoutParams.height = maxHeight;
            } else if (layoutParams.height < 0) {
                layoutParams.height = 0;
            }

            container.setLayoutParams(layoutParams);
            container.requestLayout();

            ViewGroup.LayoutParams labelLayoutParams = label.getLayoutParams();
            // The label follows the container at 80%, e.g. 120 gives 96.
            labelLayoutParams.height = (int) ((float) layoutParams.height * 0.8f);
            label.setLayoutParams(labelLayoutParams);
        }
    }
}
