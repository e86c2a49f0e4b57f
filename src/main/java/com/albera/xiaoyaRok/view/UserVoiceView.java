/*
 * Shows a recognised voice text with an optional correction beneath it. A non-empty correction is
 * made visible and the original is struck through and half-transparent; an empty one hides the
 * correction and restores the original. updateLayout then rebuilds the RelativeLayout rules so the
 * icon, divider and shorter text line up with the longer text. Child views are bound in
 * onFinishInflate, so the setters need an inflated layout.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.DimenUtils;

public class UserVoiceView extends RelativeLayout {
    private TextView voiceText;
    private TextView correctText;
    private ImageView voiceIcon;
    private View divider;

    /**
     * The params are kept in fields and reused, so rules added by one updateLayout call stay until
     * they are overwritten.
     */
    private LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(34));
    private LayoutParams dividerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
    private LayoutParams voiceTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    private LayoutParams correctTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    public UserVoiceView(Context context) {
        super(context);
    }

    public UserVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews() {
        voiceText = (TextView) findViewById(R.id.item_voice_text);
        correctText = (TextView) findViewById(R.id.item_voice_text_correct);
        voiceIcon = (ImageView) findViewById(R.id.item_voice);
        divider = findViewById(R.id.item_divider);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setCorrectText(@Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            correctText.setVisibility(GONE);
            // setFlags replaces the whole flag set with the current flags minus the strike-through
            // bit.
            voiceText.getPaint().setFlags(voiceText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            voiceText.setAlpha(1F);
        } else {
            correctText.setText(text);
            correctText.setVisibility(VISIBLE);
            voiceText.getPaint().setFlags(voiceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            voiceText.setAlpha(0.5F);
        }
        updateLayout();
    }

    public void updateLayout() {
        int targetRule;
        // The anchor is the longer text by character count, and the correction counts only when it
        // is visible; e.g. voice "abc" with correction "abcde" anchors on the correction.
        if (correctText.getVisibility() == VISIBLE && correctText.length() > voiceText.length()) {
            targetRule = R.id.item_voice_text_correct;
        } else {
            targetRule = R.id.item_voice_text;
        }
        iconParams.addRule(ALIGN_RIGHT, targetRule);
        voiceIcon.setLayoutParams(iconParams);

        // The divider spans the anchor's width and sits below the icon.
        dividerParams.addRule(ALIGN_RIGHT, targetRule);
        dividerParams.addRule(ALIGN_LEFT, targetRule);
        dividerParams.addRule(BELOW, R.id.item_voice);
        divider.setLayoutParams(dividerParams);

        // Only the shorter text is right-aligned to the longer one; a rule subject of 0 clears the
        // ALIGN_RIGHT left over in the reused params.
        if (targetRule == R.id.item_voice_text_correct) {
            voiceTextParams.addRule(ALIGN_RIGHT, R.id.item_voice_text_correct);
            correctTextParams.addRule(ALIGN_RIGHT, 0);
        } else {
            voiceTextParams.addRule(ALIGN_RIGHT, 0);
            correctTextParams.addRule(ALIGN_RIGHT, R.id.item_voice_text);
        }
        // Stack order is icon, divider, voice text, correction, with each text 10 dp below the
        // view above it.
        voiceTextParams.addRule(BELOW, R.id.item_divider);
        voiceTextParams.setMargins(0, DimenUtils.dpToPx(10), 0, 0);
        voiceText.setLayoutParams(voiceTextParams);

        correctTextParams.addRule(BELOW, R.id.item_voice_text);
        correctTextParams.setMargins(0, DimenUtils.dpToPx(10), 0, 0);
        correctText.setLayoutParams(correctTextParams);

        requestLayout();
    }

}
