/*
 * Shows a bottom sheet with an hour picker and a minute picker and reports the chosen time to one
 * listener. Any change on either picker reads both pickers and reports the full time through
 * onTimeSelected, while saving only closes the sheet and signals onSave without a time. A caller
 * that needs the saved time must therefore keep the last value from onTimeSelected, or whatever it
 * set with setTime. setTimeType changes only the title, and the constructor starts in the
 * start-time mode.
 */
package com.albera.xiaoyaRok.module.sideMenu.view;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

/**
 * Bottom sheet with an hour and a minute picker. Each turn of a picker reports the time through
 * onTimeSelected; the save button reports onSave and closes the sheet.
 */
public class NightTimeBottomDialog extends BottomSheetDialog {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private TextView titleView;
    /**
     * Stored for reference; in this class it only decides the title text.
     */
    private int timeType;
    /**
     * Mirror the pickers and are updated by setTime and by every picker change.
     */
    private int hour, minute;
    private OnItemClickListener onItemClickListener;

    public NightTimeBottomDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_night_time_bottom);
        titleView = findViewById(R.id.tv_time_title);
        hourPicker = findViewById(R.id.np_hour);
        minutePicker = findViewById(R.id.np_minute);
        // A 24-hour clock (hours 0 to 23) and minutes 0 to 59; values are never combined or
        // validated beyond these picker bounds.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // One listener serves both pickers and ignores which one moved, so turning the minutes
        // from 5 to 6 at hour 22 reports (22, 6).
        NumberPicker.OnValueChangeListener listener = (picker, oldVal, newVal) -> {
            hour = hourPicker.getValue();
            minute = minutePicker.getValue();
            if (onItemClickListener != null) {
                onItemClickListener.onTimeSelected(hour, minute);
            }
        };
        hourPicker.setOnValueChangedListener(listener);
        minutePicker.setOnValueChangedListener(listener);
        // The sheet closes before onSave, and onSave carries no time.
        findViewById(R.id.tv_time_save).setOnClickListener(v -> {
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onSave();
            }
        });
        // The title starts as the start-time text until a caller changes the type.
        setTimeType(0);
    }

    /**
     * 0 = start time, 1 = end time; only the title differs.
     */
    public void setTimeType(int timeType) {
        this.timeType = timeType;
        titleView.setText(timeType == 1 ? "结束时间" : "开始时间");
    }

    /**
     * NumberPicker.setValue does not notify the change listener, so this call does not fire
     * onTimeSelected.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onTimeSelected(int hour, int min);

        void onSave();
    }
}
