/*
 * Lets the user rename a device. loadData fills the text field from the fragment arguments, and a
 * text watcher shows the clear button only while the field holds text. The save button checks the
 * input before sending it through QualerixDeviceManager.updateNickName. A submitting flag, shared
 * by the click handler and the update callback, blocks a second request while one is pending.
 */
package com.albera.xiaoyaRok.business.sideMenu.deviceManager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

/**
 * Edits a device's nickname. It expects the arguments "qualerixDeviceIdKey" and "qualerixDeviceNickKey",
 * and reports a finish result of true only after a successful rename.
 */
public class DeviceNameFragment extends XYBaseActivityLikeFragment {
    public static final String logTag = DeviceNameFragment.class.getSimpleName();
    private String deviceId;
    private String deviceNick;
    /**
     * True from the moment a rename is sent until its callback answers; while it is set, save taps
     * are ignored, so one tap sends at most one request.
     */
    private boolean submitting;

    private EditText deviceNameEdit;
    private FrameLayout clearDeviceNameLayout;
    private TextView functionTextView;

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        functionTextView = findViewSafe(R.id.tv_function);
        functionTextView.setText("保存");
        deviceNameEdit = (EditText) findViewById(R.id.et_device_name);
        clearDeviceNameLayout = (FrameLayout) findViewById(R.id.fl_clear_device_name);
        // Sets the default result, so leaving through the back button or after a failed rename
        // reports false.
        setFinishArgs(false);
        initTitleBar();
        deviceNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the clear button whenever the field is empty, including after the clear
                // button itself has emptied it.
                clearDeviceNameLayout.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("名称");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.VISIBLE);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        functionTextView.setOnClickListener(this);
        clearDeviceNameLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Both values are read once here, and deviceNick also serves as the baseline for the
        // unchanged-name test in onClick; writing into deviceNameEdit relies on initUi having
        // bound it.
        deviceId = getArguments().getString("qualerixDeviceIdKey");
        deviceNick = getArguments().getString("qualerixDeviceNickKey");
        deviceNameEdit.setText(deviceNick);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                // Hides the keyboard, then finishes with the default false result.
                UIUtil.hideSoftInput(getActivity());
                finish();
                break;
            case R.id.fl_clear_device_name:
                deviceNameEdit.setText("");
                break;
            case R.id.tv_function:
                if (!submitting) {
                    // Only plain spaces are removed for the emptiness test: "   " becomes "" and
                    // is rejected, while "a b" passes and is submitted with its space kept.
                    if (StringUtil.isEmpty(deviceNameEdit.getText().toString().replaceAll(" ", ""))) {
                        CustomToast.showToast("设备名为空");
                    } else if (deviceNick != null && deviceNick.equals(deviceNameEdit.getText().toString())) {
                        // The unchanged test is an exact, case-sensitive match with the original
                        // nickname, so "Kitchen " differs from "Kitchen"; when no nickname was
                        // passed the test is skipped and any non-blank name is sent.
                        CustomToast.showToast("设备名未变更");
                    } else {
                        submitting = true;
                        // The field is read again here, so the name sent is whatever it holds at
                        // tap time.
                        QualerixDeviceManager.getInstance().updateNickName(deviceId, deviceNameEdit.getText().toString(), new Callback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                UIUtil.hideSoftInput(getActivity());
                                // The flag is cleared on both outcomes, which lets the user retry
                                // after an error; on success the fragment also closes and marks
                                // its result true.
                                submitting = false;
                                finishFragment();
                                setFinishArgs(true);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                CustomToast.showToast(errorMsg);
                                LogUtil.error(logTag, errorMsg);
                                submitting = false;
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }
}
