/*
 * Builds the agreement line for login screens: a prefix, then two clickable titles joined by a
 * conjunction, and for third-party login a note about automatic account creation. Each title
 * carries a MyClickText span that opens IOTWebViewActivity with title and url extras. The span
 * draws the text in the host orange color with no underline.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.family.IOTWebViewActivity;

public class LoginUtil {

    private static boolean agreementAccepted = false;


    public static MyClickText userAgreementSpan(Context context) {
        return new MyClickText(context) {
            @Override
            public void onClick(View view) {
                // The activity is started from the context that was passed in, not from the
                // application context the span keeps.
                Intent intent = new Intent(context, IOTWebViewActivity.class);
                intent.putExtra("title", "示例线上服务协议 ");
                intent.putExtra("url", "https://passport.example/page/register_rule");
                context.startActivity(intent);
            }
        };
    }

    public static MyClickText privacyPolicySpan(Context context) {
        return new MyClickText(context) {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IOTWebViewActivity.class);
                intent.putExtra("title", "示例用户隐私政策");
                intent.putExtra("url", "https://pages.example/mkt/act/fe9e9a65220a7c15");
                context.startActivity(intent);
            }
        };
    }

    public static SpannableStringBuilder buildAgreementText(Context context, boolean isThirdLogin) {
        String prefix;
        String userAgreement = "《用户服务协议》";
        String privacyPolicy = "《隐私政策》";
        if (isThirdLogin) {
            prefix = "同意";
        } else {
            prefix = "我已阅读并同意";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix);
        spannableStringBuilder.append(userAgreement);
        // The span covers exactly the title just appended: with the 7-character prefix and the
        // 8-character title, it runs from 7 to 15.
        spannableStringBuilder.setSpan(userAgreementSpan(context), spannableStringBuilder.length() - userAgreement.length(), spannableStringBuilder.length(), 33);
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(privacyPolicy);
        // Same calculation after the one-character joiner: the 6-character title runs from 16 to
        // 22 in the non-third-party case.
        spannableStringBuilder.setSpan(privacyPolicySpan(context), spannableStringBuilder.length() - privacyPolicy.length(), spannableStringBuilder.length(), 33);
        if (isThirdLogin) {
            // The note is appended after both spans are set, so it stays plain text.
            spannableStringBuilder.append("，首次登录会自动创建新账号");
        }
        return spannableStringBuilder;
    }

    public static abstract class MyClickText extends ClickableSpan {

        private Context appContext;

        public MyClickText(Context context) {
            if (context != null) {
                // Only the application context is kept, so the span holds no activity. A null
                // context leaves appContext null.
                appContext = context.getApplicationContext();
            }
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            // The color is set after super, so it replaces the default link color.
            textPaint.setColor(ContextCompat.getColor(appContext, R.color.host_orange));
            textPaint.setUnderlineText(false);
        }
    }
}
