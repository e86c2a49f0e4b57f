/*
 * Adds a title bar on top of the activity-like base. initUi binds the title text, a return button
 * that calls finishFragment, an optional divider and a right-side action area, and hides the
 * function icon and text views. Subclasses call super.initUi before setTitle2 or the action
 * methods, since those read the views it binds.
 */
package com.albera.xiaoyaRok.base.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

import java.util.HashMap;
import java.util.Map;

public abstract class WithTitleFragment extends XYBaseActivityLikeFragment {
    private TextView titleView;
    private View divider;
    protected ImageView returnButton;
    private LinearLayout actionLayout;
    /**
     * Action views keyed by their text; adding a second action with the same text replaces the map
     * entry, but both views stay in the layout.
     */
    private Map<String, View> actionViews = new HashMap<>();


    @Override
    protected void initUi(Bundle savedInstanceState) {
        //标题
        titleView = (TextView) findViewById(R.id.tv_title);

        actionLayout = (LinearLayout) mContainerView.findViewById(R.id.layout_action);

        //返回按钮
        returnButton = (ImageView) findViewById(R.id.iv_return);
        // Falls back to iv_menu_btn when the layout has no iv_return; the layout has to contain
        // one of the two ids.
        if (returnButton == null) {
            //新标题的返回按钮
            returnButton = (ImageView) findViewById(R.id.iv_menu_btn);
        }
        returnButton.setOnClickListener(v -> finishFragment());

        //标题下面的分割线
        divider = findViewById(R.id.divider);
        View function = findViewSafe(R.id.iv_function);
        if (function != null) {
            function.setVisibility(View.GONE);
        }
        View textFunction = findViewSafe(R.id.tv_function);
        if (textFunction != null) {
            textFunction.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the layout has no tv_title.
     */
    public void setTitle2(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 添加标题右侧文本按钮
     */
    public void addTextAction(String text, View.OnClickListener clickListener) {
        addTextActionStyled(text, R.color.color_333333, 16, 16, clickListener);
    }

    /**
     * 添加标题右侧文本按钮
     */
    public void addTextActionStyled(String text, int textColorId, int textSize, int margin, View.OnClickListener clickListener) {
        // Each action gets a left margin 16 larger than its right one, so addTextAction's margin
        // of 16 gives 32 left and 16 right. textSize goes to setTextSize, which reads it as sp.
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = margin + 16;
        lp.rightMargin = margin;
        textView.setLayoutParams(lp);

        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(textColorId));
        textView.setTextSize(textSize);
        textView.setOnClickListener(clickListener);
        actionViews.put(text, textView);
        actionLayout.addView(textView);
    }

    public void hideDivider() {
        if (divider != null) {
            // INVISIBLE keeps the divider's space in the layout, so the content below does not
            // shift.
            divider.setVisibility(View.INVISIBLE);
        }
    }
}
