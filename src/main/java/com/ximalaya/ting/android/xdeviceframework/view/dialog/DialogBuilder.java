/*
 * Builds and shows an alert dialog from the alert_dialog layout. The setters store the title,
 * message, button texts, callbacks and cancel flags in fields, and showWarning, showConfirm or
 * showMultiButton then pushes them onto the views. Each show method runs initMain, which shows the
 * window and fills in the title, message and custom view; applyOk, applyCancel and applyNeutral
 * then set up the buttons, and refreshBorder sets the separators. The text-size, gravity and
 * clickable setters act on the inflated views at once instead of waiting for a show.
 * ViewUtil.haveDialogShow is set when a dialog shows and cleared by the dismiss listener.
 */
package com.ximalaya.ting.android.xdeviceframework.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.ting.android.xdeviceframework.R;
import com.ximalaya.ting.android.xdeviceframework.util.ViewUtil;

public class DialogBuilder {

    public final static String TAG = DialogBuilder.class.getSimpleName();


    private Context context;

    private Dialog dialog;

    private View customView;

    private String title = "温馨提示";

    private CharSequence message = "是否确认？";

    private String okBtnText = "确定";

    private String neutralBtnText = "忽略";

    private String cancelBtnText = "取消";

    private boolean cancelable = true;

    private boolean outsideTouchCancel = true;

    /**
     * Decides whether a cancel of the dialog runs cancelCallback; applyCancel installs the cancel
     * listener only when both this flag and outsideTouchCancel are true.
     */
    private boolean outsideTouchExecCallback = true;

    private boolean titleVisibility = true;

    private boolean okBold = false;

    /**
     * Root of the inflated alert_dialog layout; the view fields below are looked up in it, and
     * destory sets them all to null.
     */
    private View layoutView;

    private TextView msgTv;

    private TextView titleTv;

    private Button cancelBtn;

    private Button okBtn;

    private Button neutralBtn;
    private ViewGroup customViewContainer;

    private UrlCallback urlCallback;

    /**
     * Runs after the matching button has dismissed the dialog, or from the dialog's cancel
     * listener.
     */
    public static interface DialogCallback {
        void onExecute();
    }

    /**
     * Receives the URL of a tapped link in a message parsed as HTML.
     */
    public static interface UrlCallback {
        void goToUrl(String url);
    }

    private DialogInterface.OnKeyListener onKeyListener;


    /**
     * 这种情况没有滴
     */
    @SuppressWarnings("unused")
    private DialogBuilder() {
        this.context = null;
        this.dialog = null;
    }

    /**
     * With a null context this logs and returns, leaving dialog and every view field null.
     * Otherwise the layout is inflated with the application context and no parent, and initMain
     * later makes it the window's content.
     */
    @SuppressLint("NewApi")
    public DialogBuilder(Context actvity) {
        if (actvity == null) {
            Log.e(TAG, "actvity == null");
            return;
        }
        context = actvity;
        dialog = new Dialog(context, R.style.menuDialog);
        layoutView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.alert_dialog, null);
        if (layoutView != null) {
            msgTv = (TextView) layoutView.findViewById(R.id.msg_tv);
            titleTv = (TextView) layoutView.findViewById(R.id.title_tv);
            cancelBtn = (Button) layoutView.findViewById(R.id.cancel_btn);
            okBtn = (Button) layoutView.findViewById(R.id.ok_btn);
            neutralBtn = (Button) layoutView.findViewById(R.id.neutral_btn);
            customViewContainer = (ViewGroup) layoutView.findViewById(R.id.view_custom);
        }
    }

    /**
     * 设置提示框的标题
     *
     * @param title
     * @return
     */
    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置标题是否可见
     *
     * @param titleVisibility
     * @return
     */
    public DialogBuilder setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
        return this;
    }

    /**
     * 设置标题
     *
     * @param id
     * @return
     */
    public DialogBuilder setTitle(int id) {
        // Resolves the string right away through the dialog's context, so, like every id-based
        // setter, it needs the dialog created by the constructor.
        title = dialog.getContext().getString(id);
        return this;
    }

    /**
     * 设置提示信息
     *
     * @param message
     * @return
     */
    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * 设置提示信息
     *
     * @param id 字符串资源id
     * @return
     */
    public DialogBuilder setMessage(int id) {
        message = dialog.getContext().getString(id);
        return this;
    }

    /**
     * 设置自定义的view
     *
     * @param view
     * @return
     */
    public DialogBuilder setCustomView(View view) {
        customView = view;
        return this;
    }

    /**
     * 设置确定 按钮的文字
     * 默认提示"确定"
     */
    public DialogBuilder setOkBtn(String text) {
        okBtnText = text;
        return this;
    }

    /**
     * 设置确定 按钮的文字
     *
     * @param id
     * @return
     */
    public DialogBuilder setOkBtn(int id) {
        okBtnText = dialog.getContext().getString(id);
        return this;
    }

    /**
     * 设置确定 按钮和回调操作
     *
     * @param text
     * @param callback
     * @return
     */
    public DialogBuilder setOkBtn(String text, DialogCallback callback) {
        okBtnText = text;
        okCallback = callback;
        return this;
    }

    /**
     * 设置确定 按钮和回调操作
     *
     * @param text
     * @param callback
     * @param isBold 按钮的字是否粗体显示
     * @return
     */
    public DialogBuilder setOkBtn(String text, DialogCallback callback, boolean isBold) {
        okBtnText = text;
        okCallback = callback;
        okBold = isBold;
        return this;
    }

    /**
     * 只设置确定的回调操作
     *
     * @param callback
     * @return
     */
    public DialogBuilder setOkBtn(DialogCallback callback) {
        okCallback = callback;
        return this;
    }

    /**
     * 设置确定 按钮和回调操作
     *
     * @param id
     * @param callback
     * @return
     */
    public DialogBuilder setOkBtn(int id, DialogCallback callback) {
        okBtnText = dialog.getContext().getString(id);
        this.okCallback = callback;
        return this;
    }

    /**
     * 设置第二按钮和回调操作
     *
     * @param text
     * @param callback
     * @return
     */
    public DialogBuilder setNeutralBtn(String text, DialogCallback callback) {
        neutralBtnText = text;
        this.neutralCallback = callback;
        return this;
    }

    /**
     * 设置第二按钮和回调操作
     *
     * @param id
     * @param callback
     * @return
     */
    public DialogBuilder setNeutralBtn(int id, DialogCallback callback) {
        neutralBtnText = dialog.getContext().getString(id);
        this.neutralCallback = callback;
        return this;
    }

    /**
     * 设置取消 按钮和回调操作
     *
     * @param text
     * @param callback
     * @return
     */
    public DialogBuilder setCancelBtn(String text, DialogCallback callback) {
        cancelBtnText = text;
        cancelCallback = callback;
        return this;
    }

    /**
     * 设置取消 按钮和回调操作
     *
     * @param id
     * @param callback
     * @return
     */
    public DialogBuilder setCancelBtn(int id, DialogCallback callback) {
        cancelBtnText = dialog.getContext().getString(id);
        this.cancelCallback = callback;
        return this;
    }

    /**
     * 只设置取消的回调操作
     *
     * @param callback
     * @return
     */
    public DialogBuilder setCancelBtn(DialogCallback callback) {
        cancelCallback = callback;
        return this;
    }

    /**
     * 设置取消 按钮的文字
     *
     * @param text
     * @return
     */
    public DialogBuilder setCancelBtn(String text) {
        cancelBtnText = text;
        return this;
    }

    /**
     * 设置取消 按钮的文字
     *
     * @param id
     * @return
     */
    public DialogBuilder setCancelBtn(int id) {
        cancelBtnText = dialog.getContext().getString(id);
        return this;
    }

    /**
     * 设置title文字的大小
     *
     * @param size
     * @return
     */
    public DialogBuilder setTitleTextSize(float size) {
        // Applied to the title view immediately, in the sp units of TextView.setTextSize(float);
        // zero or negative sizes are ignored.
        if (size > 0 && titleTv != null) {
            titleTv.setTextSize(size);
        }
        return this;
    }

    /**
     * 设置提示文字的大小
     *
     * @param size
     * @return
     */
    public DialogBuilder setMsgTextSize(float size) {
        if (size > 0 && msgTv != null) {
            msgTv.setTextSize(size);
        }
        return this;
    }

    /**
     * 设置按钮文字的大小
     *
     * @param size
     * @return
     */
    public DialogBuilder setBtnTextSize(float size) {
        // The same size goes to all three buttons, whether or not a later show method makes them
        // visible.
        if (size > 0) {
            if (cancelBtn != null) {
                cancelBtn.setTextSize(size);
            }
            if (okBtn != null) {
                okBtn.setTextSize(size);
            }
            if (neutralBtn != null) {
                neutralBtn.setTextSize(size);
            }
        }
        return this;
    }

    /**
     * 设置title文字的大小
     *
     * @param size 尺寸资源id
     * @return
     */
    public DialogBuilder setTitleTextSizeId(int size) {
        if (size > 0 && titleTv != null) {
            // The argument is a dimension resource id. It is turned into pixels and set with
            // COMPLEX_UNIT_PX, so the size is not scaled again; for example, a 16dp dimension on a
            // density-2 screen gives 32 pixels.
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.getContext().getResources().getDimensionPixelSize(size));
        }
        return this;
    }

    /**
     * 设置提示文字的大小
     *
     * @param size 尺寸资源id
     * @return
     */
    public DialogBuilder setMsgTextSizeId(int size) {
        if (size > 0 && msgTv != null) {
            msgTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dialog.getContext().getResources().getDimensionPixelSize(size));
        }
        return this;
    }

    /**
     * 设置按钮文字的大小
     *
     * @param size 尺寸资源id
     * @return
     */
    public DialogBuilder setBtnTextSizeId(int size) {
        if (size > 0) {
            // Converted to pixels once, and that value is shared by the three buttons.
            int psize = dialog.getContext().getResources().getDimensionPixelSize(size);
            if (cancelBtn != null) {
                cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, psize);
            }
            if (okBtn != null) {
                okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, psize);
            }
            if (neutralBtn != null) {
                neutralBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, psize);
            }
        }
        return this;
    }

    /**
     * 给提示的textview设置行数上限
     *
     * @return
     */
    public DialogBuilder setMsgMinLines(int minLine) {
        if (msgTv != null) {
            // Caps the message at minLine lines through setMaxLines, applied now rather than at
            // show time.
            msgTv.setMaxLines(minLine);
        }
        return this;
    }

    /**
     * 设置提示信息的对齐方式
     *
     * @return
     */
    public DialogBuilder setMsgGravity(int gravity) {
        if (msgTv != null) {
            msgTv.setGravity(gravity);
        }
        return this;
    }

    /**
     * 设置dialog是否可取消，为false时同时禁止点击外部取消以及执行cancel的callback
     */
    public DialogBuilder setCancelable(boolean cancel) {
        cancelable = cancel;
        // Turning cancel off also turns off outside-touch cancel and its callback, but turning it
        // back on restores neither.
        if (!cancel) {
            setOutsideTouchCancel(false);
            setOutsideTouchExecCallback(false);
        }
        return this;
    }

    /**
     * 设置触摸dialog外部时是否取消dialog，为false时同时不执行cancel的callback
     */
    public DialogBuilder setOutsideTouchCancel(boolean canceledOnTouchOutside) {
        // false also clears outsideTouchExecCallback; true leaves that flag as it was, so after an
        // earlier false the callback flag has to be set again.
        if (!canceledOnTouchOutside) {
            outsideTouchExecCallback = false;
        }
        outsideTouchCancel = canceledOnTouchOutside;
        return this;
    }

    /**
     * @param execCallback true点击dialog外部时，执行cancel的callback
     *                     false点击dialog外部时，不执行cancel的callback
     */
    public DialogBuilder setOutsideTouchExecCallback(boolean execCallback) {
        // Takes effect only while outsideTouchCancel is still true at show time; setting this true
        // does not enable outside-touch cancel.
        outsideTouchExecCallback = execCallback;
        return this;
    }

    /**
     * url点击事件的callback
     */
    public DialogBuilder setUrlCallback(UrlCallback callback) {
        // A non-null callback makes initMain parse the message as HTML.
        urlCallback = callback;
        return this;
    }

    /**
     * 事件onKey的监听器
     */
    public DialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        // Installed on the dialog in initMain, and only when non-null, so it has to be set before
        // a show method.
        onKeyListener = listener;
        return this;
    }

    /**
     * 显示一个警示框，只有一个okbtn
     */
    @SuppressLint("NewApi")
    public void showWarning() {
        // Only the ok button is shown, with its own background drawable, and refreshBorder(0)
        // hides both separators. If initMain returned early, the buttons are still configured on
        // the layout but nothing appears.
        initMain();
        applyNeutral(false);
        applyCancel(false);
        applyOk(true);

        layoutView.findViewById(R.id.ok_btn).setBackgroundResource(
                R.drawable.round_bottom_btn_bg_selector);
        refreshBorder(0);
    }

    /**
     * 显示一个确认框，2个按钮
     */
    public void showConfirm() {
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(false);
        // Ok and cancel are both shown, so one separator is made visible.
        refreshBorder(1);
    }

    /**
     * 显示一个多个按钮的确认框，3个按钮
     */
    public void showMultiButton() {
        initMain();
        applyOk(true);
        applyCancel(true);
        applyNeutral(true);
        // All three buttons are shown, so both separators are made visible.
        refreshBorder(2);
    }

    /**
     * 统一的销毁方法：每次的builder在使用完毕的时候调用一次此方法销毁Dialog,并不再使用本DialogBuilder类的实例.
     */
    public void destory() {
        // Clearing the click listeners drops the anonymous listeners, each holding this builder,
        // from the views; the message view's movement method and the key listener are cleared too.
        if (layoutView != null) {
            Button okBtn = (Button) layoutView.findViewById(R.id.ok_btn);
            if (okBtn != null) {
                okBtn.setOnClickListener(null);
            }
            Button cancelBtn = (Button) layoutView.findViewById(R.id.cancel_btn);
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(null);
            }
            Button neutralBtn = (Button) layoutView.findViewById(R.id.neutral_btn);
            if (neutralBtn != null) {
                neutralBtn.setOnClickListener(null);
            }
            onKeyListener = null;
            ((TextView) layoutView.findViewById(R.id.msg_tv)).setMovementMethod(null);
        }
        if (dialog != null) {
            dialog.setOnKeyListener(null);
            // If the layout is attached, its parent is emptied so the window no longer holds it.
            // The dialog is not dismissed here, and once dialog is set to null below, isShowing
            // returns false and cancel does nothing.
            if (layoutView.getParent() != null) {
                ((ViewGroup) layoutView.getParent()).removeAllViews();
            }
        }
        okCallback = null;
        cancelCallback = null;
        neutralCallback = null;
        urlCallback = null;
        dialog = null;
        layoutView = null;
        cancelBtn = null;
        okBtn = null;
        neutralBtn = null;
        msgTv = null;
        titleTv = null;
        ViewUtil.flushStackLocalLeaks(Looper.getMainLooper());
    }

    /**
     * Shows the dialog only when the context is an Activity that is not finishing. Otherwise it
     * returns before touching the dialog, and the calling show method still configures buttons on
     * a dialog that never appears.
     */
    @SuppressLint("NewApi")
    private void initMain() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            // 只在未finish的Activity上显示
            return;
        }
        //先show，再put，比较严谨
        dialog.show();
        // Set right after show, and cleared by whichever dismiss listener is current at this
        // point.
        ViewUtil.haveDialogShow = true;
        // Reads onDismissListener now, so setOnDismissListener must be called before a show method
        // to take effect.
        dialog.setOnDismissListener(onDismissListener);

        WindowManager.LayoutParams wlParams = dialog.getWindow().getAttributes();
        // The window spans the full width, wraps its height and is centered, with the area behind
        // it dimmed to half strength.
        wlParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wlParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(layoutView);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchCancel);
        // 只在API14以上生效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setDimAmount(0.5f);
        }
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }

        // When titleVisibility is false the title view is left as inflated, neither filled nor
        // made visible.
        if (titleVisibility) {
            ((TextView) layoutView.findViewById(R.id.title_tv)).setText(title);
            layoutView.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
        }
        // Without a UrlCallback the message keeps any spans it has and gets
        // ScrollingMovementMethod, so text longer than the view scrolls inside it.
        if (urlCallback != null) {
            // With a UrlCallback, the message is parsed as HTML from its toString(), so spans
            // already in a CharSequence message are lost.
            // setTextWithHtml sets LinkMovementMethod, which also scrolls.
            setTextWithHtml((TextView) layoutView.findViewById(R.id.msg_tv), message.toString(), urlCallback);
        } else {
            ((TextView) layoutView.findViewById(R.id.msg_tv)).setText(message);
            ((TextView) layoutView.findViewById(R.id.msg_tv)).setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        // The custom view is added to the container on each show; without a custom view the
        // container is hidden.
        if (customView != null) {
            customViewContainer.setVisibility(View.VISIBLE);
            customViewContainer.addView(customView);
        } else {
            customViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Default dismiss handling only clears the shared ViewUtil.haveDialogShow flag.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ViewUtil.haveDialogShow = false;
        }
    };

    public void setOnDismissListener(final DialogInterface.OnDismissListener dismissListener) {
        // Replaces the default listener with one that still clears haveDialogShow before calling
        // the given listener, so the flag keeps tracking the dialog.
        onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.haveDialogShow = false;
                dismissListener.onDismiss(dialog);
            }
        };
    }

    private void refreshBorder(int buttonCnt) {
        // buttonCnt is the number of separators to show: 0 for one button, 1 for two, 2 for three;
        // any other value leaves both separators as they are.
        if (buttonCnt == 0) {
            layoutView.findViewById(R.id.btn_separator_border_1).setVisibility(View.GONE);
            layoutView.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (buttonCnt == 1) {
            layoutView.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.btn_separator_border_2).setVisibility(View.GONE);
        } else if (buttonCnt == 2) {
            layoutView.findViewById(R.id.btn_separator_border_1).setVisibility(View.VISIBLE);
            layoutView.findViewById(R.id.btn_separator_border_2).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确定键配置
     *
     * @param apply
     */
    private void applyOk(boolean apply) {
        if (!apply) {
            layoutView.findViewById(R.id.ok_btn).setVisibility(View.GONE);
            return;
        }
        // On click the dialog is dismissed before okCallback runs; okBold is applied as fake bold
        // on the button's paint.
        Button oKBtn = (Button) layoutView.findViewById(R.id.ok_btn);
        oKBtn.setText(okBtnText);
        oKBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (okCallback != null) {
                    okCallback.onExecute();
                }
            }
        });
        oKBtn.setVisibility(View.VISIBLE);
        oKBtn.getPaint().setFakeBoldText(okBold);
    }

    /**
     * neutral键配置, neutral就是忽略的意思
     *
     * @param apply
     */
    private void applyNeutral(boolean apply) {
        if (!apply) {
            layoutView.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
            return;
        }
        Button neButton = (Button) layoutView.findViewById(R.id.neutral_btn);
        neButton.setText(neutralBtnText);
        // Same order as the ok button: dismiss first, then neutralCallback if it is set.
        neButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (neutralCallback != null) {
                    neutralCallback.onExecute();
                }
            }
        });
        neButton.setVisibility(View.VISIBLE);
    }

    /**
     * Cancel键配置
     *
     * @param apply
     */
    private void applyCancel(boolean apply) {
        if (!apply) {
            layoutView.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        } else {
            Button cancelBtnTmp = (Button) layoutView.findViewById(R.id.cancel_btn);
            cancelBtnTmp.setText(cancelBtnText);
            // A cancel-button click calls dismiss rather than cancel, so the OnCancelListener
            // below does not fire and cancelCallback runs once.
            cancelBtnTmp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (cancelCallback != null) {
                        cancelCallback.onExecute();
                    }
                }
            });
            cancelBtnTmp.setVisibility(View.VISIBLE);
        }
        // 外部触摸退出的话，也要回调cancel操作
        if (outsideTouchCancel && outsideTouchExecCallback) {
            // Installed even when the cancel button is hidden, as in showWarning. It fires on any
            // cancel of the dialog, including the back key, an outside touch and the public cancel
            // method.
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelCallback != null) {
                        cancelCallback.onExecute();
                    }
                }
            });
        }
    }

    /**
     * Set by the button setters; each may be null, in which case its button only dismisses the
     * dialog.
     */
    private DialogCallback okCallback;

    private DialogCallback cancelCallback;

    private DialogCallback neutralCallback;


    private static void setTextWithHtml(TextView tv, String str,
                                        UrlCallback urlCallback) {
        // The message string is parsed as HTML, and LinkMovementMethod makes its links respond to
        // taps.
        tv.setText(Html.fromHtml(str));
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // If the text is not Spannable, the parsed HTML keeps its default link spans.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

            // Span positions are read from the original text before the copy's spans are cleared.
            // Clearing removes every span, including styling from the HTML, so only the links
            // survive, each rebuilt as MyURLSpan.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans

            for (URLSpan u : urls) {
                // Each link keeps its URL and range, but a tap now goes to urlCallback.goToUrl
                // instead of URLSpan's own handling.
                style.setSpan(new MyURLSpan(u.getURL(), urlCallback),
                        sp.getSpanStart(u), sp.getSpanEnd(u),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(style);
        }
    }

    private static class MyURLSpan extends ClickableSpan {

        private UrlCallback callback;

        private String url;

        MyURLSpan(String url, UrlCallback callback) {
            super();
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            // With a null callback a tap does nothing.
            if (callback != null) {
                callback.goToUrl(url);
            }
        }
    }

    /**
     * @param listener 实现对1s内重复点击问题 不做处理，防止可能需要用到整个content区域的点击需求，整个的content区域的点击都能执行一次callback；
     */
    public DialogBuilder setTextClickable(View.OnClickListener listener) {
        // Acts on the message view right away, so it has to be called before destory. A later show
        // method resets the movement method: LinkMovementMethod with a UrlCallback,
        // ScrollingMovementMethod without one.
        TextView tv = (TextView) layoutView.findViewById(R.id.msg_tv);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setClickable(true);
        tv.setOnClickListener(listener);
        return this;
    }

    public boolean isShowing() {
        // Returns false once destory has cleared the dialog.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void cancel() {
        if (dialog != null) {
            // Goes through Dialog.cancel, so the OnCancelListener from applyCancel, when
            // installed, runs cancelCallback.
            dialog.cancel();
        }
    }
}
