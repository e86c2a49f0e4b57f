/*
 * Collects independent helpers for the screens: unit conversion, hiding the keyboard, copying text
 * with a toast, dialing, rendering HTML into a RichWebView and the pay-first warning dialog. The
 * methods share no state, and the alias methods only forward to their twins.
 */
package com.albera.xiaoyaRok.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.albera.xiaoyaRok.view.RichWebView;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

/**
 * View, keyboard, clipboard and dialog helpers for the screens.
 */
public class UIUtil {

    public static float dp2px(Context context, float dp) {
        // Scales by the display density, e.g. 16 dp at density 3 gives 48.0 px; the result is not
        // rounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // When nothing has focus, the decor view's window token is used so the keyboard still
            // closes.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            // The toast appears only when the clipboard service was found.
            CustomToast.showToast("已复制到剪贴板");
        }
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phoneNumber) {
        SystemUtil.dialPhone(context, phoneNumber);
    }

    /** Shows rich text (HTML) in the web view with the given padding and text colour. */
    public static void loadRichText(RichWebView webView, Context context, String richText, RichWebView.RichWebViewAttr attr) {
        // A null view or text leaves whatever the view already shows.
        if (webView == null || richText == null) {
            return;
        }
        // The rich text goes into the body as is. Images are capped at the view width, and the
        // padding is written as CSS shorthand in top, right, bottom, left order. attr must not be
        // null.
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body style=\"margin:0;padding:"
                + attr.paddingTop + "px " + attr.paddingRight + "px " + attr.paddingBottom + "px " + attr.paddingLeft
                + "px;color:" + attr.textColor + ";\">" + richText + "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** Tells that the track must be bought first. */
    public static void showPayDialog(Activity activity, DialogBuilder.DialogCallback callback) {
        // Skipped for a finishing activity, so no dialog is opened on a closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new DialogBuilder(activity)
                .setTitle("提示")
                .setMessage("该节目为付费内容，购买后才能收听")
                .setOkBtn("我知道了", callback)
                .showWarning();
    }
}
