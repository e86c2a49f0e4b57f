/*
 * Chat-card footer that collects error feedback through a popup. A click on the fix view stores
 * the screen y of that view's bottom edge in the popup and drops the popup 5 dp below the view.
 * The popup reads the chat bean set by setChatBean. Its mark button submits feedback with revise
 * content "1". Its more button posts a ShowErrorViewEvent whose listener submits the text handed
 * back. Each submission zips firmware version, device model and user info into a
 * CorrectionFeedbackParam, sends it and toasts the result.
 */
package com.albera.xiaoyaRok.module.card.viewholder.layout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.ChatBean;
import com.albera.xiaoyaRok.model.ChatTemplateBean;
import com.albera.xiaoyaRok.model.UserInfo;
import com.albera.xiaoyaRok.module.card.model.request.CorrectionFeedbackParam;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.view.RequestErrorView;
import com.qualerix.mobile.lib.base.util.Triple;
import com.ximalaya.ting.android.xdeviceframework.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class CardFixMeLeftLayout extends LinearLayout {

    TextView errorFixView;
    TipsPopupWindow tipsWindow;


    public CardFixMeLeftLayout(Context context) {
        super(context);
        initViews();
    }

    public CardFixMeLeftLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CardFixMeLeftLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.card_fix_me_left_layout, this);
        errorFixView = findViewById(R.id.tv_error_fix);
        // The listener only runs after construction has finished, so tipsWindow, which is assigned
        // after this line, is already set by the first click.
        errorFixView.setOnClickListener(v -> {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Example: a view at screen y 800 with a measured height of 40 gives a yOffset of 840.
            int top = location[1] + v.getMeasuredHeight();
            tipsWindow.setYOffset(top);
            tipsWindow.showAsDropDown(v, 0, DimenUtils.dpToPx(5.0F));
        });
        tipsWindow = new TipsPopupWindow(getContext());
    }

    /**
     * This only replaces the popup's reference; while it is null, submissions do nothing.
     */
    public void setChatBean(ChatBean chatBean) {
        tipsWindow.chatBean = chatBean;
    }


    /**
     * EventBus message asking a subscriber to show an error input; in this file, type carries the
     * anchor's bottom screen y rather than a kind code.
     */
    public static class ShowErrorViewEvent {
        public RequestErrorView.OnViewListener listener;
        public int type;

        public ShowErrorViewEvent(RequestErrorView.OnViewListener listener, int type) {
            this.listener = listener;
            this.type = type;
        }
    }

    private static class TipsPopupWindow extends PopupWindow {
        ChatBean chatBean;
        private Context context;

        // Screen y of the bottom edge of the clicked anchor view
        private int yOffset;

        void setYOffset(int yOffset) {
            this.yOffset = yOffset;
        }

        TipsPopupWindow(Context context) {
            super(context);
            this.context = context;
            View root = View.inflate(context, R.layout.popup_card_fix_me_tips, null);
            setContentView(root);
            // A transparent background combined with outside-touchable and focusable lets a tap
            // outside the popup dismiss it.
            setBackgroundDrawable(new ColorDrawable(0));
            setOutsideTouchable(true);
            setFocusable(true);
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            root.findViewById(R.id.tv_mark).setOnClickListener(v -> {
                submitFeedback("1");
                dismiss();
            });
            root.findViewById(R.id.tv_more).setOnClickListener(v -> {
                // The popup is dismissed at once, and the event is posted 300 ms later through the
                // clicked view's handler.
                v.postDelayed(() -> EventBus.getDefault().post(new ShowErrorViewEvent(new RequestErrorView.OnViewListener() {
                    @Override
                    public void onSubmit(String errorData) {
                        submitFeedback(errorData);
                    }

                    @Override
                    public void onStateChanged(boolean isServiceError) {

                    }
                }, yOffset)), 300);
                dismiss();
            });
        }


        /**
         * Does nothing while no chat bean is set. The TTS text comes from the template object,
         * which must be a ChatTemplateBean. The serial number comes from the current device. Each
         * falls back to an empty string.
         */
        private void submitFeedback(String reviseContent) {
            if (chatBean != null) {
                String ttsContent = "";
                String cardInfo = chatBean.getTemplate();
                String serialNumber = "";
                if (chatBean.getTemplateObject() != null) {
                    ttsContent = ((ChatTemplateBean)chatBean.getTemplateObject()).getTts();
                }
                if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
                    serialNumber = QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId();
                }
                // These copies are effectively final, so the lambda below can capture them.
                String finalTtsContent = ttsContent;
                String finalSerialNumber = serialNumber;
                // zip takes one value from each of the three sources to build a Triple; an error
                // from any of them skips the request and reaches the failure toast.
                Observable.zip(DeviceManager.getInstance().getDeviceVersion(), DeviceManager.getInstance().getDeviceModel(),
                        XmlySDKManager.getInstanceForDevice().getUserInfo(), Triple::new)
                        .doOnError(t -> CustomToast.showToast(t.getMessage()))
                        .flatMap(data -> {
                            String firmwareVersion = data.first;
                            String deviceType = data.second;
                            UserInfo info = data.third;
                            // Double-brace initialization: an anonymous subclass overwrites the
                            // defaults, so phone and client_os_version keep their declared values.
                            return XmlySDKManager.getInstanceForDevice().submitCorrectionFeedback(new CorrectionFeedbackParam(){{
                                nickname = info.getNickName();
                                serial_number = finalSerialNumber;
                                device_type = deviceType;
                                // A null firmware version is sent as an empty string.
                                firmware = firmwareVersion == null ? "" : firmwareVersion;
                                skill = chatBean.getAppid();
                                tts_content = finalTtsContent;
                                revise_content = reviseContent;
                                card_info = cardInfo;
                            }});
                        })
                        .compose(((BaseFragmentActivity)context).bindToLifecycle())
                        .subscribe(result -> {
                                    CustomToast.showToast("收到啦，感谢你的反馈");
                                },
                                t -> {
                                    CustomToast.showToast("反馈失败，请重试");
                                }
                        );
            }
        }
    }
}
