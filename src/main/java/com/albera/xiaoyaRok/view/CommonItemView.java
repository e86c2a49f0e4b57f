/*
 * Builds its whole row in code: a weighted left column with title and subtitle, a centre text, and
 * a right column with value and sub-value, each a TextView with a fixed size and colour. The
 * constructor reads the five string attributes and passes them through the setters, which share
 * one rule: text sets the content, and an empty or null string hides the view. Both click setters
 * install the row's single click listener, so the later call replaces the earlier one.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

/**
 * One settings row: a title with an optional subtitle on the left, an optional centre text, and a
 * value with an optional sub-value on the right. Texts come from the attributes leftString,
 * leftSubString, centerString, rightString, rightSubString or the setters; empty sub texts hide.
 */
public class CommonItemView extends LinearLayout {
    private final TextView leftText;
    private final TextView leftSubText;
    private final TextView centerText;
    private final TextView rightText;
    private final TextView rightSubText;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, e.g. 32 px at density 2. It gives the side padding, half of it at top
        // and bottom, and three times it as the minimum height (48 dp).
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding / 2, padding, padding / 2);
        setMinimumHeight(padding * 3);

        LinearLayout left = column(Gravity.START);
        leftText = text(left, 16, R.color.color_333333);
        leftSubText = text(left, 12, R.color.color_999999);
        // Width 0 with weight 1 gives the left column all the leftover width, pushing the centre
        // text and the right column to the end.
        addView(left, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        centerText = text(this, 14, R.color.color_666666);
        LinearLayout right = column(Gravity.END);
        rightText = text(right, 14, R.color.color_666666);
        rightSubText = text(right, 12, R.color.color_F43530);
        addView(right, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Attributes are applied only after all the views exist, since each setter touches a view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonItemView);
        setLeftString(a.getString(R.styleable.CommonItemView_leftString));
        setLeftSubString(a.getString(R.styleable.CommonItemView_leftSubString));
        setCenterString(a.getString(R.styleable.CommonItemView_centerString));
        setRightString(a.getString(R.styleable.CommonItemView_rightString));
        setRightSubString(a.getString(R.styleable.CommonItemView_rightSubString));
        // The TypedArray must be recycled once it has been read.
        a.recycle();
    }

    private LinearLayout column(int gravity) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(gravity);
        return column;
    }

    private TextView text(LinearLayout parent, int sp, int colorRes) {
        TextView textView = new TextView(getContext());
        // The size is in scaled pixels (sp).
        textView.setTextSize(sp);
        textView.setTextColor(getResources().getColor(colorRes));
        parent.addView(textView);
        return textView;
    }

    private static void set(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftString(String text) {
        set(leftText, text);
    }

    public void setLeftSubString(String text) {
        set(leftSubText, text);
    }

    public void setCenterString(String text) {
        set(centerText, text);
    }

    public String getCenterString() {
        return centerText.getText().toString();
    }

    public void setRightString(String text) {
        set(rightText, text);
    }

    public String getRightString() {
        return rightText.getText().toString();
    }

    public void setRightSubString(String text) {
        set(rightSubText, text);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setOnCommonClickListener(OnCommonClickListener listener) {
        // The listener receives this row rather than the clicked View.
        setOnClickListener(v -> listener.onCommonClick(this));
    }

    public interface OnCommonClickListener {
        void onCommonClick(CommonItemView itemView);
    }
}
