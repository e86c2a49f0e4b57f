/*
 * Collects a feedback report (a category picked from three rows, a description and contact
 * details) and sends it through XmlySDKManager when submit is tapped. initUi looks up the views
 * and sets the starting state. initListener sends clicks to onClick and text edits to this
 * fragment as a TextWatcher. afterTextChanged then keeps the submit button and the character
 * counter in step with the description. selectSuggestion writes the chosen category into
 * suggestionType, which the submit path reads; success shows a dialog and failure a toast.
 */
package com.albera.xiaoyaRok.business.sideMenu.feedBack;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.net.CommonResult;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class FeedBackFragment extends XYBaseActivityLikeFragment implements TextWatcher {
    private EditText descriptionEdit;
    private EditText contactEdit;
    private Button submitButton;
    private TextView suggestion1Text;
    private ImageView checked1Icon;
    private TextView suggestion2Text;
    private ImageView checked2Icon;
    private TextView suggestion0Text;
    private ImageView checked0Icon;
    private TextView restrictText;

    /**
     * Category code sent with the report. selectSuggestion maps row positions 0, 1 and 2 to codes
     * 1, 2 and 0, so the starting value 1 matches row 0, which initUi selects.
     */
    private int suggestionType = 1;

    @Override
    protected void initUi(Bundle bundle) {
        descriptionEdit = findViewSafe(R.id.et_description);
        contactEdit = findViewSafe(R.id.et_contact);

        submitButton = findViewSafe(R.id.btn_feed_back);

        suggestion0Text = findViewSafe(R.id.tv_suggestion0);
        checked0Icon = findViewSafe(R.id.iv_checked0);
        suggestion1Text = findViewSafe(R.id.tv_suggestion1);
        checked1Icon = findViewSafe(R.id.iv_checked1);
        suggestion2Text = findViewSafe(R.id.tv_suggestion2);
        checked2Icon = findViewSafe(R.id.iv_checked2);

        restrictText = findViewSafe(R.id.tv_suggestion_restrict);
        // Starts the counter at zero before anything is typed; updateRestrictCount rewrites it on
        // every edit.
        restrictText.setText(String.format(getResources().getString(R.string.feed_back_suggestion_restrict), 0));

        // Both calls read fields assigned just above, so they must stay after the findViewSafe
        // lines; with an empty description the button starts disabled.
        updateSubmitButton();
        selectSuggestion(0);

        ((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.btn_feed_back).setOnClickListener(this);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);

        // Stroke views 1, 2 and 3 are the tap areas for category rows 0, 1 and 2 in onClick.
        findViewSafe(R.id.v_bg_stroke1).setOnClickListener(this);
        findViewSafe(R.id.v_bg_stroke2).setOnClickListener(this);
        findViewSafe(R.id.v_bg_stroke3).setOnClickListener(this);

        // Needs descriptionEdit and contactEdit already assigned by initUi, or these calls throw a
        // NullPointerException.
        descriptionEdit.addTextChangedListener(this);
        contactEdit.addTextChangedListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_feed_back;
    }

    /**
     * Shown only after the send succeeds and not closed by touching outside. The OK callback is
     * empty, and nothing here clears the form.
     */
    private void showSuccessDialog() {
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.setOutsideTouchCancel(false);
        builder.setTitleVisibility(true)
                .setTitle("你的反馈已发送成功啦~")
                .setMessage("晓雅会在你的帮助下越来越好哦")
                .setOkBtn("确定", () -> {

                })
                .showWarning();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                UIUtil.hideSoftInput(getActivity());
                finish();
                break;

            case R.id.v_bg_stroke1:
                selectSuggestion(0);
                break;

            case R.id.v_bg_stroke2:
                selectSuggestion(1);
                break;

            case R.id.v_bg_stroke3:
                selectSuggestion(2);
                break;

            case R.id.btn_feed_back:
                // Sends the category code as a string, so row 2 selected gives suggestionType 0
                // and sends "0", together with the raw description and contact text.
                // bindToLifecycle ties the subscription to this fragment. The button is enabled
                // only at 10 or more description characters, and contact may be empty.
                XmlySDKManager.getInstanceForDevice()
                        .feedBack(String.valueOf(suggestionType), descriptionEdit.getText().toString(),
                                contactEdit.getText().toString())
                        .compose(bindToLifecycle())
                        .subscribe((CommonResult result) -> {
                                    showSuccessDialog();
                                },
                                throwable -> {
                                    // Every error from the call gets this same message, and the
                                    // typed text is left in place.
                                    CustomToast.showToast("反馈失败，请检查网络连接");
                                });
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits in either field, since both share this watcher.
        updateSubmitButton();
        // the counter belongs to the description, whichever field changed
        updateRestrictCount(descriptionEdit.getText());
    }

    /**
     * Shows the description length capped at 240: 12 characters shows 12 and 300 shows 240, while
     * null or empty shows 0.
     */
    private void updateRestrictCount(Editable s) {
        if (s != null && s.length() > 0) {
            restrictText.setText(String.format(getResources().getString(R.string.feed_back_suggestion_restrict), (s.length() <= 240) ? (s.length()) : 240));
        } else {
            restrictText.setText(String.format(getResources().getString(R.string.feed_back_suggestion_restrict), 0));
        }
    }

    private void updateSubmitButton() {
        // 9 characters keeps the button grey and disabled; 10 turns it orange and enabled. Contact
        // text is not checked.
        if (StringUtil.isEmpty(descriptionEdit.getText().toString()) || descriptionEdit.getText().length() <= 9) {
            submitButton.setEnabled(false);
            submitButton.setBackground(getResources().getDrawable(R.drawable.bg_button_grey_r_50));
        } else {
            submitButton.setEnabled(true);
            submitButton.setBackground(getResources().getDrawable(R.drawable.btn_orange));
        }
    }

    /**
     * Gives the chosen row the dark color and its check icon, greys and hides the other two, and
     * records the category code. Positions outside 0 to 2 change nothing.
     */
    private void selectSuggestion(int position) {
        switch (position) {
            case 0:
                suggestion0Text.setTextColor(getResources().getColor(R.color.color_333333));
                checked0Icon.setVisibility(View.VISIBLE);
                suggestion1Text.setTextColor(getResources().getColor(R.color.color_999999));
                checked1Icon.setVisibility(View.GONE);
                suggestion2Text.setTextColor(getResources().getColor(R.color.color_999999));
                checked2Icon.setVisibility(View.GONE);
                suggestionType = 1;
                break;

            case 1:
                suggestion0Text.setTextColor(getResources().getColor(R.color.color_999999));
                checked0Icon.setVisibility(View.GONE);
                suggestion1Text.setTextColor(getResources().getColor(R.color.color_333333));
                checked1Icon.setVisibility(View.VISIBLE);
                suggestion2Text.setTextColor(getResources().getColor(R.color.color_999999));
                checked2Icon.setVisibility(View.GONE);
                suggestionType = 2;
                break;

            case 2:
                suggestion0Text.setTextColor(getResources().getColor(R.color.color_999999));
                checked0Icon.setVisibility(View.GONE);
                suggestion1Text.setTextColor(getResources().getColor(R.color.color_999999));
                checked1Icon.setVisibility(View.GONE);
                suggestion2Text.setTextColor(getResources().getColor(R.color.color_333333));
                checked2Icon.setVisibility(View.VISIBLE);
                suggestionType = 0;
                break;

            default:
                break;
        }
    }

}
