/*
 * Help page for network problems. A menu button closes it, and one line opens a confirm dialog
 * that dials a support number only when the user confirms. initUi hides the header's function icon
 * and text, sets the title, then recolours part of six help lines. Each recolouring wraps the text
 * already loaded from the layout in a SpannableString and applies one foreground span in the same
 * highlight colour over a fixed character range. The ranges therefore depend on the exact wording
 * in the layout.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class ConnectFailHelpFragment extends XYBaseActivityLikeFragment {
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv20){
            DialogBuilder dialogBuilder = new DialogBuilder(getContext());
            dialogBuilder.setOutsideTouchCancel(false);
            // The number is shown as the dialog message only; the call itself happens in the
            // confirm action through UIUtil.callPhone.
            dialogBuilder.setTitleVisibility(false).setMessage("400 0000 000")
                    .setCancelBtn("取消", () -> {
                    })
                    .setOutsideTouchCancel(true)
                    .setOkBtn("拨打", () -> {
                        UIUtil.callPhone(mContext, "4000000000");
                    })
                    .showConfirm();
        }
        if (v.getId() == R.id.iv_menu_btn) {
            // The menu button acts as back, closing only this fragment.
            finishFragment();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_connect_fail_help;
    }

    @Override
    protected void initUi(Bundle bundle) {
        findView(R.id.tv20).setOnClickListener(this);
        findView(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("联网问题");

        TextView tv1 = (TextView) findView(R.id.tv1);
        String text1 = tv1.getText().toString();
        SpannableString spannableString1 = new SpannableString(text1);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#f86442"));
        // Offsets count characters and the end is exclusive, so this colours characters 17, 18 and
        // 19. setSpan throws if a range runs past the text, so shortening the layout wording of
        // any of these lines breaks initUi.
        spannableString1.setSpan(colorSpan1, 17, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1.setText(spannableString1);

        TextView tv71 = (TextView) findView(R.id.tv7);
        String text71 = tv71.getText().toString();
        SpannableString spannableString71 = new SpannableString(text71);
        ForegroundColorSpan colorSpan71 = new ForegroundColorSpan(Color.parseColor("#f86442"));
        // Colours the two characters at offsets 2 and 3.
        spannableString71.setSpan(colorSpan71, 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv71.setText(spannableString71);

        TextView tv8 = (TextView) findView(R.id.tv8);
        String text8 = tv8.getText().toString();
        SpannableString spannableString8 = new SpannableString(text8);
        ForegroundColorSpan colorSpan8 = new ForegroundColorSpan(Color.parseColor("#f86442"));
        // Runs from offset 20 to the end, so the text must be at least 20 characters long; a
        // 30-character text gets its last 10 coloured.
        spannableString8.setSpan(colorSpan8, 20, text8.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv8.setText(spannableString8);

        TextView tv9 = (TextView) findView(R.id.tv9);
        String text9 = tv9.getText().toString();
        SpannableString spannableString9 = new SpannableString(text9);
        ForegroundColorSpan colorSpan9 = new ForegroundColorSpan(Color.parseColor("#f86442"));
        spannableString9.setSpan(colorSpan9, 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv9.setText(spannableString9);


        TextView tv10 = (TextView) findView(R.id.tv10);
        String text10 = tv10.getText().toString();
        SpannableString spannableString10 = new SpannableString(text10);
        ForegroundColorSpan colorSpan10 = new ForegroundColorSpan(Color.parseColor("#f86442"));
        // Covers 18 characters, offsets 5 through 22.
        spannableString10.setSpan(colorSpan10, 5, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv10.setText(spannableString10);


        TextView tv11 = (TextView) findView(R.id.tv11);
        String text11 = tv11.getText().toString();
        SpannableString spannableString11 = new SpannableString(text11);
        ForegroundColorSpan colorSpan11 = new ForegroundColorSpan(Color.parseColor("#f86442"));
        // Covers 7 characters, offsets 6 through 12.
        spannableString11.setSpan(colorSpan11, 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv11.setText(spannableString11);
    }
}
