/*
 * Inflates view_request_error into this LinearLayout and keeps its EditText. Focus changes and
 * submit-button taps both go to a single OnViewListener set later, and they are dropped while no
 * listener is set. The remaining methods drive the input from outside: clearing it, setting a
 * hint, prefilling it with the cursor at the end, and focusing it with the soft keyboard.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.albera.xiaoyaRok.R;

/**
 * Input bar for correcting an answer: the user types what was meant and submits it. The listener
 * hears the submitted text and when the input gains or loses focus.
 */
public class RequestErrorView extends LinearLayout {

    public interface OnViewListener {
        void onSubmit(String text);

        /**
         * By default this forwards to onStateChanged, so a listener may override either name to
         * hear focus changes.
         */
        default void onFocusChanged(boolean isFocus) {
            onStateChanged(isFocus);
        }

        default void onStateChanged(boolean isFocus) {
        }
    }

    private final EditText input;
    private OnViewListener listener;

    public RequestErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_request_error, this, true);
        input = findViewById(R.id.et_input);
        input.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) {
                listener.onFocusChanged(hasFocus);
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (listener != null) {
                // The text is trimmed, so leading and trailing spaces are dropped and an all-space
                // entry arrives as an empty string.
                listener.onSubmit(input.getText().toString().trim());
            }
        });
    }

    public void setOnViewListener(OnViewListener listener) {
        this.listener = listener;
    }

    /** Starts a new entry (mode 0, the correction input is the only one): the input is cleared. */
    public void setMode(int mode) {
        input.setText("");
    }

    public void setTextHint(String hint) {
        input.setHint(hint);
    }

    public void setDefaultText(String text) {
        input.setText(text);
        // Places the cursor after the prefilled text, so typing continues at its end.
        input.setSelection(input.getText().length());
    }

    public void focusInput() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request that the system may decline; the requestFocus call
            // just before it gives the keyboard a focused target.
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
