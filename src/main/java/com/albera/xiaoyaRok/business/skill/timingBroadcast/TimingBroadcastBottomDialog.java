/*
 * Shows a single hour wheel in a bottom sheet, reusing the night-time layout with its minute wheel
 * hidden. The caller sets the range in the constructor, a start value with setValue, and a
 * listener. The listener hears each turn as an offset from the minimum, and the save tap only
 * after the sheet has closed.
 */
package com.albera.xiaoyaRok.business.skill.timingBroadcast;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

import java.util.Locale;

/**
 * Bottom sheet with one hour picker from min to max. Turning it reports onItemSelected; the save
 * button closes the sheet and reports onConfirm. The value shows as "HH:00".
 */
public class TimingBroadcastBottomDialog extends BottomSheetDialog {

    private NumberPicker hourPicker;
    private OnItemClickListener onItemClickListener;

    public TimingBroadcastBottomDialog(Activity activity, int min, int max, String title) {
        super(activity);
        setContentView(R.layout.dialog_night_time_bottom);
        ((TextView) findViewById(R.id.tv_time_title)).setText(title);
        findViewById(R.id.np_minute).setVisibility(View.GONE);
        hourPicker = findViewById(R.id.np_hour);
        hourPicker.setMinValue(min);
        // Clamps an inverted range, so min 8 with max 5 gives a wheel holding only 8.
        hourPicker.setMaxValue(Math.max(min, max));
        hourPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemClickListener != null) {
                // Reports an offset, not the hour: with min 6, turning the wheel to 9 gives
                // position 3.
                onItemClickListener.onItemSelected(newVal - hourPicker.getMinValue());
            }
        });
        findViewById(R.id.tv_time_save).setOnClickListener(v -> {
            // Dismissing first means onConfirm runs with the sheet gone; the picker still holds
            // the value for getValue.
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onConfirm();
            }
        });
    }

    public void setValue(int value) {
        // A value set here does not fire the change listener, so onItemSelected is not reported.
        hourPicker.setValue(value);
    }

    public int getValue() {
        return hourPicker.getValue();
    }

    public String getDisplayText() {
        // Pads the hour to two digits, so hour 7 reads "07:00".
        return String.format(Locale.CHINA, "%02d:00", getValue());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemSelected(int position);

        void onConfirm();
    }
}
