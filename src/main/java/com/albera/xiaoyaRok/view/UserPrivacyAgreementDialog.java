/*
 * Shows a consent dialog that cannot be cancelled. Its body is built from a fixed string with
 * simple bold tags, and the two bracketed agreement titles become blue, underlined links that open
 * an in-app web page activity. onCreate inflates the layout and calls initViews. initViews builds
 * the styled text with buildAgreementText, which first calls applyBoldTags to strip the tags and
 * bold their contents, then adds the link spans. Callers set the result listeners through the
 * nested Builder before showing; the agree and disagree labels report through those listeners and
 * then dismiss.
 */
package com.albera.xiaoyaRok.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.family.IOTWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserPrivacyAgreementDialog extends Dialog {

    /**
     * Kept so the click spans can start the web page activity and look up the link colour.
     */
    private Context context;
    private View contentView;
    private TextView contentText;
    private TextView agreeView;
    private TextView disagreeView;


    /**
     * Set only through the Builder; while one is null, its label does nothing when tapped.
     */
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public UserPrivacyAgreementDialog(@NonNull Context context) {
        this(context, R.style.OnStartDialog);
    }

    public UserPrivacyAgreementDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.layout_dialog_user_privacy_agreement, null);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) contentView.findViewById(R.id.tv_end);
        agreeView = (TextView) contentView.findViewById(R.id.tv_agree);
        disagreeView = (TextView) contentView.findViewById(R.id.tv_disagree);
        SpannableString text = buildAgreementText();
        // If the built text is null, the layout's own text stays in place.
        if (text != null)
            contentText.setText(text);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // links render but never fire.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog dismisses only when a listener is set. Because it is neither cancelable nor
        // closed by outside touches, a dialog built with no listeners cannot be closed from its
        // own controls.
        agreeView.setOnClickListener(view -> {
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
                dismiss();
            }
        });

        disagreeView.setOnClickListener(view -> {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
                dismiss();
            }
        });
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Returns null only when the text is empty; otherwise returns the bold-styled text with the
     * two link ranges added.
     */
    private SpannableString buildAgreementText() {
        // <b>包裹的文本加粗
        String txt = "欢迎来到晓雅助手App!\n\n我们依据相关法律制定了《用户服务协议》、《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。\n\n我们将严格按照上述协议为您提供服务，保护您的信息安全。\n\n为了更好的提供浏览、发布内容、购买专辑和会员、用户注册等相关服务，我们会根据您使用服务等具体功能需要，收集必要的用户信息。\n\n未经您授权，我们不会与第三方共享或对外提供您的信息。\n\n您可以访问、更正、删除您的个人信息，我们也将提供注销和更正方式\n\n为方便您阅读和理解上述协议，我们将通过下方隐私政策摘要，向您展示我们收集使用您个人信息的类型、目的与范围：\n\n<b>用户基本信息</b>\n\n<b>· 手机号码</b>\n\n<b>使用目的：</b>登录、客服\n\n<b>· 性别</b>\n\n<b>使用目的：</b>内容页推荐、新用户推荐\n\n<b>· 年龄</b>\n\n<b>使用目的：</b>内容页推荐、新用户推荐\n\n<b>用户使用过程信息</b>\n\n<b>· 用户收听时长和收听记录</b>\n\n<b>使用目的：</b>用户收听在线音频、内容页推荐和个性化推送\n\n<b>· 搜索记录</b>\n\n<b>使用目的：</b>页面搜索、功能使用、个性化推送和内容页推荐\n\n<b>· 订阅列表</b>\n\n<b>使用目的：</b>内容页推荐\n\n<b>设备属性信息</b>\n\n<b>· 设备型号、硬件序列号、设备MAC地址、操作系统版本、设备设置、唯一移动设备识别码（IMEI、Android ID、IDFA、SIM卡IMSI信息）、UUID、必要的移动应用列表信息、软硬件及设备、设备环境信息、IP地址、WIFI网络、电信运营商网络</b>\n\n<b>使用目的：</b>履行维护网络安全义务、提高使用服务的安全性\n";
        SpannableString spannableString;
        if (TextUtils.isEmpty(txt)) {
            spannableString = null;
        } else {
            spannableString = applyBoldTags(txt);
            // Match positions come from txt, which still holds the tags, but the spans go onto the
            // tag-stripped text. The two line up only because the first occurrence of each title
            // comes before the first bold tag.
            String regex = "用户服务协议";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(txt);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // Widening by one character on each side pulls the surrounding 《 and 》 into the
                // underlined, clickable range. This assumes the match never sits at the very start
                // or end of the string.
                start = start - 1;
                end = end + 1;
                spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, IOTWebViewActivity.class);
                        intent.putExtra("title", "云帆线上服务协议 ");
                        intent.putExtra("url", "https://passport.example/page/register_rule");
                        context.startActivity(intent);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_4f94ff)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            regex = "隐私政策";
            pattern = Pattern.compile(regex);
            matcher = pattern.matcher(txt);
            // find returns the first occurrence, which is the bracketed title near the top, not
            // the later mention in the summary heading.
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                start = start - 1;
                end = end + 1;
                spannableString.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, IOTWebViewActivity.class);
                        intent.putExtra("title", "云帆用户隐私政策");
                        intent.putExtra("url", "https://pages.example/mkt/act/fe9e9a65220a7c15");
                        context.startActivity(intent);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_4f94ff)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * Records where each tag pair sits in the original string, removes the tags, then shifts each
     * recorded range left by the tag characters removed before it.
     */
    private SpannableString applyBoldTags(String input) {
        List<Point> boldPoints = new ArrayList<>();
        // Since . does not match line breaks, each match stays within one line. The greedy group
        // runs from a line's first opening tag to its last closing tag, and each line here holds
        // at most one pair.
        String regex = "<b>(.*)</b>";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            boldPoints.add(new Point(start, end));
        }

        // replaceAll resets the matcher and rewrites every pair to its inner text, removing seven
        // characters per pair.
        String output = matcher.replaceAll("$1");

        SpannableString spannableString = new SpannableString(output);
        for (int i = 0; i < boldPoints.size(); i++) {
            Point pair = boldPoints.get(i);
            // Each earlier pair removed 3 + 4 = 7 characters, and the end also loses this pair's
            // own seven. For example, pairs at 10..23 and 30..44 give bold ranges 10..16 and
            // 23..30.
            int start = pair.x - ("<b>".length() + "</b>".length()) * i;
            int end = pair.y - ("<b>".length() + "</b>".length()) * (i + 1);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Opens the web page activity only for the two link addresses the spans use, with the matching
     * title. Any other address is ignored, and a null argument throws NullPointerException from
     * equals.
     */
    final void openUrl(String url) {
        if (url.equals("https://passport.example/page/register_rule")) {
            Intent intent = new Intent(context, IOTWebViewActivity.class);
            intent.putExtra("title", "云帆线上服务协议 ");
            intent.putExtra("url", "https://passport.example/page/register_rule");
            context.startActivity(intent);
        } else if (url.equals("https://pages.example/mkt/act/fe9e9a65220a7c15")) {
            Intent intent = new Intent(context, IOTWebViewActivity.class);
            intent.putExtra("title", "云帆用户隐私政策");
            intent.putExtra("url", "https://pages.example/mkt/act/fe9e9a65220a7c15");
            context.startActivity(intent);
        }
    }

    private void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    private void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }


    /**
     * The dialog is created as soon as the Builder is, and build returns that same instance every
     * time, so listeners set after build still apply to it.
     */
    public static class Builder {

        private UserPrivacyAgreementDialog dialog;

        public Builder(Context context) {
            this.dialog = new UserPrivacyAgreementDialog(context);
        }

        public UserPrivacyAgreementDialog build() {
            return dialog;
        }

        /**
         * The nested class can call the outer class's private setter directly.
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            dialog.setPositiveListener(listener);
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            dialog.setNegativeListener(listener);
            return this;
        }

    }
}
