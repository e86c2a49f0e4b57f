/*
 * Provides a clickable text span that reports its URL through a callback interface.
 */
package com.albera.xiaoyaRok.util;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class SpannableUtil {

    /**
     * A click passes url to callback only when one is set; otherwise the click does nothing. The
     * drawn text is underlined only when underlined is true.
     */
    private static class MyURLSpan extends ClickableSpan {
        private UrlCallback callback;
        private String url;
        private boolean underlined;

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.onUrlClick(url);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(underlined);
        }
    }

    public interface UrlCallback {
        void onUrlClick(String url);
    }
}
