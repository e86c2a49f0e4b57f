/*
 * Subclasses the library NumberPickerView under the app's package and only forwards the two
 * constructors used when it is inflated from XML.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPickerView extends cn.carbswang.android.numberpickerview.library.NumberPickerView {

    public NumberPickerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NumberPickerView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
