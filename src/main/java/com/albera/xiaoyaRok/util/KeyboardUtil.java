/*
 * Hides the soft keyboard for a given EditText and takes it out of focus.
 */
package com.albera.xiaoyaRok.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtil {

    public static void hideKeyboard(EditText editText, Activity activity) {
        // Null arguments make this a no-op, so it can be called before the views exist.
        if (editText == null || activity == null) {
            return;
        }
        // Focus is cleared first so the field does not keep focus and bring the keyboard back.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden using the EditText's own window token, so the field must be
            // attached to a window.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
