/*
 * Edits the hotspot name and password kept in the device configuration. loadData fetches the
 * configuration, stores its name and password as the originals and fills both fields. Every edit
 * in either field runs isInputValid again to enable or disable the save button. A save click
 * writes a new wifi info into the loaded configuration and saves it; only after that succeeds are
 * the wifi settings sent to the device and the screen closed. The uploading flag blocks further
 * saves while one is pending, and a nested activity hosts the fragment as its top fragment.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.model.DeviceWifiInfo;
import com.albera.xiaoyaRok.util.AndroidBug5497Workaround;
import com.albera.xiaoyaRok.util.UIUtil;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

/**
 * 修改热点
 */

public class CarApFragment extends XYBaseActivityLikeFragment {

    /**
     * Null until loadData's subscription delivers, and save is refused until then; a save changes
     * this same object in place.
     */
    private DeviceConfig deviceConfig;
    private EditText nameInput;
    private EditText passwordInput;
    /**
     * Both originals start as empty strings and are replaced only when the loaded config has wifi
     * info; isInputValid counts a null original as a change.
     */
    private String originalName = "";
    private String originalPassword = "";

    /**
     * Mirrors which transformation the password field shows; onClick flips it after each swap.
     */
    private boolean passwordVisible = false;
    private ImageView toggleIcon;

    private TextView uploadButton;
    /**
     * Set just before a save starts and cleared on both the success and the error path, so a
     * failed save can be retried.
     */
    private boolean uploading;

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
        initToolbar();
        nameInput = (EditText) findViewById(R.id.et_ap_name);

        passwordInput = (EditText) findViewById(R.id.et_ap_password);
        // The password starts hidden, matching passwordVisible and the icon in the layout.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

        setLoading(false);

        Typeface fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        passwordInput.setTypeface(fontFace);
        nameInput.setTypeface(fontFace);

        findViewById(R.id.fl_toggle).setOnClickListener(this);
        findViewById(R.id.fl_clear_ap_name).setOnClickListener(this);
        findViewById(R.id.fl_clear_ap_password).setOnClickListener(this);

        toggleIcon = (ImageView) findViewById(R.id.iv_toggle);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each field is capped at 16 characters: a 17-character text loses its last
                // character, and that edit runs this watcher again with the shorter text.
                String text = editable.toString();
                if (text.length() > 16)
                    editable.delete(text.length() - 1, text.length());
                // uploadButton is assigned later in initUi, after both watchers are attached.
                uploadButton.setEnabled(isInputValid());
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                if (text.length() > 16)
                    editable.delete(text.length() - 1, text.length());
                // Same cap and button update as the password watcher, so either field can change
                // whether saving is allowed.
                uploadButton.setEnabled(isInputValid());
            }
        });

        ((TextView) findViewSafe(R.id.tv_tips1)).setText(Html.fromHtml("设置手机热点或其他网络名称为<font color='#F86442'>XMLY-AP</font>，" +
                " 密码<font color='#F86442'>12345678</font> 晓雅会自动连接。"));

        uploadButton = findViewSafe(R.id.tv_upload);
        uploadButton.setOnClickListener(this);
        // Sets the starting state; with an empty name field isInputValid is false, so the button
        // starts disabled.
        uploadButton.setEnabled(isInputValid());
    }

    /**
     * Sets the title, hides both function views, and sends the menu button's clicks to onClick,
     * which closes the screen.
     */
    private void initToolbar(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("连接热点");

        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        // 获取设备信息
        DeviceManager.getInstance().getDeviceConfig()
                .compose(bindToLifecycle()).subscribe(deviceConfig -> {
                    this.deviceConfig = deviceConfig;
                    // Without wifi info the fields stay empty and the originals stay "", so any
                    // non-blank name with a valid password counts as a change.
                    if (this.deviceConfig.getWifiInfo() != null) {
                        // The loaded values are the originals: saving needs a change from them.
                        originalName = this.deviceConfig.getWifiInfo().getName();
                        originalPassword = this.deviceConfig.getWifiInfo().getPassword();
                        // The originals are set before these calls because setText runs the
                        // watchers; a freshly loaded name and password then compare equal, and the
                        // button stays disabled until the user edits something.
                        nameInput.setText(this.deviceConfig.getWifiInfo().getName());
                        passwordInput.setText(this.deviceConfig.getWifiInfo().getPassword());
                    }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_ap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                // Hides the keyboard before the fragment closes.
                UIUtil.hideSoftInput(getActivity());
                finishFragment();
                break;
            case R.id.fl_clear_ap_name:
                nameInput.setText("");
                break;
            case R.id.fl_toggle:
                // The text length is read once, and after either swap setSelection(length) puts
                // the cursor at the end of the text.
                int length = passwordInput.getText().toString().length();
                if (!passwordVisible) {
                    // Shows the password characters; the else branch masks them again and switches
                    // the icon back.
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    toggleIcon.setImageResource(R.drawable.ic_text_visible);
                    passwordInput.setSelection(length);
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    toggleIcon.setImageResource(R.drawable.ic_text_invisible);
                    passwordInput.setSelection(length);
                }
                passwordVisible = !passwordVisible;
                break;
            case R.id.fl_clear_ap_password:
                passwordInput.setText("");
                break;
            case R.id.tv_upload:
                // A second click during a pending save returns at once, leaving the first request
                // the only one.
                if (uploading)
                    return;
                if (!NetUtil.checkNetWrokAvailable(mContext)) {
                    CustomToast.showToast("网络异常，请检查!");
                    return;
                }
                if (deviceConfig == null) {
                    CustomToast.showToast("设备信息获取中，请稍候!");
                    return;
                }
                final String apName = nameInput.getText().toString();
                final String apPassword = passwordInput.getText().toString();
                // The flag is set only after the network and config checks pass, so an early
                // return leaves it false.
                uploading = true;
                DeviceWifiInfo info = new DeviceWifiInfo();
                info.setName(apName);
                info.setPassword(apPassword);
                // Only the wifi info is replaced; every other setting in the loaded config is
                // saved as it was loaded.
                deviceConfig.setWifiInfo(info);
                DeviceManager.getInstance().saveDeviceConfig(deviceConfig)
                        .compose(bindToLifecycle())
                        .subscribe((data) -> {
                            // The device is sent the same info object that was saved, with this
                            // fragment as the third argument.
                            DeviceManager.getInstance().sendWifiConfig(info, null, CarApFragment.this);
                            CustomToast.showToast("保存成功");
                            uploading = false;
                            finishFragment();
                        }, (throwable) -> {
                            uploading = false;
                            // On failure the screen stays open with the user's edits intact.
                            CustomToast.showToast("保存失败");

                        });
                break;

        }
    }

    private boolean isInputValid() {
        String displayName = nameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // All three parts must hold: a name that is not blank after spaces are removed, a change
        // from either original, and a password that is empty or at least 8 characters. With
        // originals "car" and "12345678", leaving both unchanged gives false, and changing the
        // password to "1234567" gives false by length.
        return !StringUtils.isEmpty(displayName.replaceAll(" ", "")) && (originalName == null || !originalName.equals(nameInput.getText().toString()) || originalPassword == null || !originalPassword.equals(passwordInput.getText().toString())) && (password.equals("") || password.length() >= 8);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onCreate creates the fragment and places it in R.id.fra_home, and getTopFragment returns
     * that same instance through initManageFragment.
     */
    public static class ContainerMainActivity extends XYBaseActivity {

        private CarApFragment fragment;

        @Override
        public BaseFragment getTopFragment() {
            return initManageFragment();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment = new CarApFragment();
            // The fragment is created before getTopFragment can return it; until then
            // initManageFragment returns null.
            replaceFragment(R.id.fra_home, fragment);
            AndroidBug5497Workaround.assistActivity(this);
        }

        @Override
        protected int getContentLayoutId() {
            return R.layout.activity_main;
        }

        @Override
        protected int getManageFragmentLayoutId() {
            return R.id.fra_manage;
        }

        public BaseActivityLikeFragment initManageFragment() {
            return fragment;
        }

        @Override
        public void onResult(Object object) {

        }
    }
}
