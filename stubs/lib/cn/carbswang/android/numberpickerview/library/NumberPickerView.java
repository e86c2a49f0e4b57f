// Stand-in for NumberPickerView (cn.carbswang.android:NumberPickerView, not served): a wheel
// number picker. Only the constructors the app's subclass calls; it draws nothing of its own.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NumberPickerView extends View {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
