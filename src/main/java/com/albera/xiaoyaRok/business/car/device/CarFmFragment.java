/*
 * Lets the user type an FM output frequency in MHz, check it, send it to the connected device, and
 * then save the device config and close the page. When the device comes online, the config's fm
 * value is divided by 100 into the text field. Sync multiplies the text by 100, sends it with
 * sendFmConfig, and polls every 500 ms until onResult sets fmStateReceived, and only then saves.
 * The recommend layout follows the typed value so a matching blank frequency is highlighted, and
 * tapping one fills the field. For deviceType 2, a switch turns FM on or off and mirrors launcher
 * state events, with its listener detached while the code sets it.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.CarBlankFm;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.model.FMLauncherBean;
import com.albera.xiaoyaRok.util.DecimalUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.qualerix.mobile.lib.base.util.StringUtils;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.zhy.adapter.OnItemClickListener;
import com.zhy.adapter.ViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * fm输出页面
 */
public class CarFmFragment extends XYBaseActivityLikeFragment implements QualerixEventHandler.QualerixEventCallBack<String> {

    private static final String TAG = CarFmFragment.class.getSimpleName();

    /**
     * Read once when the fragment is built. It picks the layout in getContainerLayoutId and turns
     * on the switch, tip and settings views only when it equals 2.
     */
    private int deviceType = DeviceManager.getInstance().getDeviceType();

    private EditText fmEditText;
    private FrameLayout clearFmLayout;

    /**
     * True from the start of syncFm until the save succeeds or onError runs. It blocks repeated
     * sync taps and makes getLoadingView return the translucent "syncing" overlay.
     */
    private boolean isSyncing;
    private DeviceConfig deviceConfig;

    /**
     * Drives the 500 ms confirmation polling. Its callbacks are cleared before each sync and in
     * onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Set only by onResult and reset to false at the start of each sync. The polling loop waits
     * for it before saving.
     */
    private boolean fmStateReceived;
    /**
     * Polls left before the sync times out; syncFm sets it to 36.
     */
    private int retryCount;

    private ViewGroup scrollRoot;

    // 同步按钮
    private TextView functionText;

    /**
     * Raw config value in hundredths of a MHz, for example "9870" for 98.7.
     */
    private String fmValue = "";

    // 推荐空白频率
    private CarFmRecommendLayout recommendLayout;
    private View provinceEntry;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected View getLoadingView() {
        View loadView;
        // While a sync is running, a translucent overlay with the sync message is shown; otherwise
        // the plain loading view is used.
        if (isSyncing) {
            loadView = View.inflate(getActivity(), R.layout.view_loading_transparent, null);
            loadView.setBackgroundResource(R.color.transparent_black);
            ((TextView) loadView.findViewById(R.id.tv_loading_state)).setText("频率同步中...");
        } else {
            loadView = View.inflate(getActivity(), R.layout.view_loading, null);
        }
        return loadView;
    }

    @Override
    protected void initUi(Bundle saveInstanceState) {
        setupTitleBar();

        this.fmEditText = findViewById(R.id.et_fm);
        this.clearFmLayout = findViewById(R.id.fl_clear_fm);
        this.scrollRoot = findViewById(R.id.layout_scroll_root);

        setFinishArgs(false);

        // 限制输入格式：小数点前最多三位，小数点后最多一位
        this.fmEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 同步推荐频率的选中或非选中状态
                if (recommendLayout != null) {
                    recommendLayout.setFrequencyOffset(DecimalUtil.parseFloatSafe(s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When a format rule is broken, the character just before the cursor (the one just
                // typed) is deleted. For example, "1234" has no point and length 4, so the "4" is
                // removed. For "98.75", pointIndex is 2 and 5-2-1 = 2 digits follow the point, so
                // the "5" is removed. A leading "." (index 0) falls into the no-point branch.
                int selectionStart = fmEditText.getSelectionStart();
                String sText = s.toString();
                int pointIndex = sText.indexOf(".");
                // 没有输入小数点
                if (pointIndex <= 0) {
                    if (sText.length() > 3) {
                        s.delete(selectionStart - 1, selectionStart);
                    }
                } else {
                    if (sText.length() - pointIndex - 1 > 1) { // 限定输入小数点后一位
                        s.delete(selectionStart - 1, selectionStart);
                    } else if (pointIndex > 3) { // 限定输入小数点前三位
                        s.delete(selectionStart - 1, selectionStart);
                    }
                }
                // functionText was set in setupTitleBar, which runs first in initUi. The sync
                // button is enabled only for non-blank, in-range input.
                functionText.setEnabled(isInputValid());
            }
        });

        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/DINAlternateBold.ttf"); //根据路径得到Typeface
        fmEditText.setTypeface(typeFace);

        // Sets the starting enabled state before any text is typed.
        functionText.setEnabled(isInputValid());

        // 推荐频率
        recommendLayout = findViewById(R.id.layout_fm_recommend);
        if (recommendLayout != null) {
            // Registers the location callback here. Locating starts later, in onDeviceOnline
            // through initView, and the callback is removed in onDestroy through initEvents.
            recommendLayout.initData();

            recommendLayout.setOnItemClickListener(new OnItemClickListener<CarBlankFm.Item>() {
                @Override
                public void onItemClick(ViewHolder holder, CarBlankFm.Item item, int position) {
                    // Setting the text fires onTextChanged, which moves the highlight to this
                    // item, and afterTextChanged, which re-checks the input.
                    fmEditText.setText(item.getFrequency());
                }
            });
        }

        // 按省查看频率跳转
        provinceEntry = findViewById(R.id.tv_show_fm_by_province);
        if (provinceEntry != null) {
            provinceEntry.setOnClickListener(v -> startFragmentWithAnim(CarFmListByProvinceFragment.class, 0, 0));
        }

        // 带FM开关的设备类型
        if (deviceType == 2) {
            // These views and checkedListener are assigned only for deviceType 2.
            fmSwitch = findViewSafe(R.id.switch_off);

            tipText = findViewSafe(R.id.tv_fm_tip);
            settingLayout = findViewSafe(R.id.ll_fm_setting);

            // Runs on user toggles: it shows or hides the FM settings and sends "open" or "close"
            // to the device.
            checkedListener = (buttonView, isChecked) -> {
                String on = isChecked ? "open" : "close";
                updateSettingVisibility(isChecked);
                sendSwitchState(on);
            };

            setSwitchListenerEnabled(true);

            // Both callbacks ignore the result. The switch is set from HellaFMLauncherState events
            // in getFMLauncherState.
            DeviceManager.getInstance().queryFmAnionState(new Callback() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String errorMsg) {
                }
            });
        }
    }

    private Switch fmSwitch;
    // fm基础信息提示
    private TextView tipText;
    // fm自动无声频率配置布局
    private LinearLayout settingLayout;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Routes the back icon and the "同步" text button to this fragment's onClick and keeps the
     * button in functionText for enabling.
     */
    private void setupTitleBar() {
        // 标题栏
        ((TextView) findViewById(R.id.tv_title)).setText("FM音频输出");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.VISIBLE);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);

        functionText = findViewSafe(R.id.tv_function);
        functionText.setOnClickListener(this);
        functionText.setText("同步");
    }

    @Override
    protected void initListener() {
        clearFmLayout.setOnClickListener(this);
    }

    @Override
    protected boolean shouldPingDevice() {
        return true;
    }

    @Override
    protected void onDeviceOnline() {
        super.onDeviceOnline();
        // The page counts as loaded as soon as the device answers. The config request is bound to
        // the lifecycle so its result is dropped after the fragment ends.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
        DeviceManager.getInstance().getDeviceConfig().compose(bindToLifecycle()).subscribe(deviceConfig -> {
            CarFmFragment.this.deviceConfig = deviceConfig;
            fmValue = CarFmFragment.this.deviceConfig.getFm();
            // 设置频率除以100
            try {
                // Converts hundredths to MHz, for example "9870" gives 98.7. If parsing fails, the
                // field is left unchanged.
                fmEditText.setText(String.valueOf(Float.parseFloat(fmValue) / 100));
            } catch (Exception ignored) {
            }

            // 同步推荐频率的选中状态
            if (recommendLayout != null) {
                recommendLayout.setFrequencyOffset(DecimalUtil.parseFloatSafe(fmEditText.getText().toString()));
            }
        });

        // 开始定位以获取推荐频率
        if (recommendLayout != null) {
            // Starts locating so blank frequencies for the current province can be recommended.
            recommendLayout.initView();
        }
    }

    @Override
    public int getContainerLayoutId() {
        // Type 2 gets the layout with the FM switch; type 1 and every other type get the plain
        // layout.
        return deviceType == 1 ? R.layout.fra_device_fm : deviceType == 2 ? R.layout.fra_device_fm_hella : R.layout.fra_device_fm;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                UIUtil.hideKeyboard(getActivity());
                finish();
                break;

            case R.id.fl_clear_fm:
                fmEditText.setText("");
                break;

            case R.id.tv_function:
                syncFm();
                break;
        }
    }

    private void syncFm() {
        // A sync already in progress is never restarted.
        if (isSyncing) {
            return;
        }

        if (!NetUtil.checkNetWrokAvailable(mContext)) {
            CustomToast.showToast("网络异常，请检查!");
        } else if (deviceConfig == null) {
            CustomToast.showToast("设备信息获取中，请稍候!");
        } else {
            String editContent = fmEditText.getText().toString();
            isSyncing = true;
            // The button is enabled only for input that isInRange accepts, so the text parses as a
            // float here. Example: "88.5" becomes 8850.0, then the int cast gives "8850"; any
            // fraction left after multiplying is truncated.
            String fmShow = String.valueOf((int) (Float.parseFloat(editContent) * 100));
            // The config is changed in memory only; it is persisted in saveAndFinish after the
            // device confirms.
            deviceConfig.setFm(fmShow);
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
            fmStateReceived = false;
            // The timeout check uses a post-decrement, so it fires on the 37th tick, about 18.5 s
            // after the send succeeds.
            retryCount = 36;
            // Drops any polling left from an earlier attempt so two loops never run together.
            handler.removeCallbacksAndMessages(null);
            DeviceManager.getInstance().sendFmConfig(fmShow, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    checkFmSetting();
                }

                private void checkFmSetting() {
                    // The confirmation may arrive before the send callback, in which case the
                    // config is saved at once.
                    if (fmStateReceived) {
                        saveAndFinish();
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (retryCount-- == 0) {
                                    // The timeout goes through onError so the overlay is cleared
                                    // and isSyncing is reset. Nothing is reposted afterwards.
                                    onError("设备端设置fm超时");
                                } else if (fmStateReceived) {
                                    // Stops further polling before the save starts.
                                    handler.removeCallbacksAndMessages(null);
                                    saveAndFinish();
                                } else {
                                    handler.postDelayed(this, 500);
                                }
                            }
                        }, 500);
                    }
                }

                private void saveAndFinish() {
                    // On success it clears the overlay, re-enables syncing and closes the page
                    // with a true finish result. A failed save goes to onError, so the user can
                    // sync again.
                    DeviceManager.getInstance().saveDeviceConfig(deviceConfig).compose(bindToLifecycle()).subscribe((s) -> {
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                        CustomToast.showToast("保存成功");
                        isSyncing = false;
                        setFinishArgs(true);
                        finishFragment();
                    }, (e) -> {
                        onError("保存失败");
                    });
                }

                @Override
                public void onError(String errorMsg) {
                    // Shared failure path for send errors, timeout and save errors: it restores
                    // the page, shows the message and allows a new sync.
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                    CustomToast.showToast(errorMsg);
                    isSyncing = false;
                }
            }, this);

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so device messages stop reaching a destroyed
        // fragment.
        QualerixEventHandler.getInstance().addCustomMessageCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QualerixEventHandler.getInstance().removeCustomMessageCallback(this);
        handler.removeCallbacksAndMessages(null);
        if (recommendLayout != null) {
            // Here initEvents removes the recommend layout's location callback.
            recommendLayout.initEvents();
        }
    }

    @Override
    public void onResult(String eventResult) {
        // Any message counts as confirmation; its content is not looked at.
        fmStateReceived = true;
    }

    // 输入是否是合法的, 空格不算做合法的
    private boolean isInputValid() {
        // Blank or all-space input is invalid. Otherwise the raw text, spaces included, must pass
        // isInRange.
        String fmValue = fmEditText.getText().toString();
        // 空格不算做合法的
        return !StringUtils.isEmpty(fmValue.replaceAll(" ", "")) && isInRange(fmValue);
    }

    // 频率是否在合法区间内
    private boolean isInRange(String fmValue) {
        // Two parse attempts, whole number and decimal, each failing quietly. Either one passing
        // accepts the value, and the bounds are inclusive. Example: "98" passes both, "87.5" fails
        // because it is below 87.549995, and "108" fails both.
        boolean isInRange1 = false;
        boolean isInRange2 = false;
        try {
            int fm = Integer.parseInt(fmValue);
            if (fm > 107.65f || fm < 87.549995f) {
                throw new Exception();
            } else {
                isInRange1 = true;
            }
        } catch (Exception ignored) {
        }

        try {
            float fm = Float.parseFloat(fmValue);
            if (fm > 107.65f || fm < 87.549995f) {
                throw new Exception();
            } else {
                isInRange2 = true;
            }
        } catch (Exception ignored) {
        }

        return isInRange1 || isInRange2;
    }

    /**
     * Detaching the listener lets code change the checked state without sending a control command
     * to the device.
     */
    private void setSwitchListenerEnabled(boolean enable) {
        if (enable) {
            fmSwitch.setOnCheckedChangeListener(checkedListener);
        } else {
            fmSwitch.setOnCheckedChangeListener(null);
        }
    }

    /**
     * If the command fails, the switch flips back to its earlier state with the listener detached,
     * so the revert is not sent. The settings visibility is then brought back in line.
     */
    private void sendSwitchState(String switchState) {
        DeviceManager.getInstance().controlFm(switchState, new Callback() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(String errorMsg) {
                setSwitchListenerEnabled(false);
                fmSwitch.setChecked(!fmSwitch.isChecked());
                updateSettingVisibility(fmSwitch.isChecked());
                setSwitchListenerEnabled(true);
            }
        });
    }

    private void updateSettingVisibility(boolean toShow) {
        // Skips all view work once the fragment is detached from its activity.
        if (getActivity() != null) {
            tipText.setVisibility(toShow ? View.VISIBLE : View.GONE);
            settingLayout.setVisibility(toShow ? View.VISIBLE : View.GONE);

            if (recommendLayout != null) {
                recommendLayout.setVisibility(toShow ? View.VISIBLE : View.GONE);
            }

            //重新调整占位视图高度
            if (deviceType == 2) {
                View layoutContent = findViewById(R.id.layout_content);
                View layoutStub = findViewById(R.id.layout_stub);
                View layoutTip = findViewById(R.id.layout_tips);

                //重新布局完成后重新调整stub的高度为自适应
                scrollRoot.postDelayed(() -> {
                    if (getActivity() == null) {
                        return;
                    }

                    if (layoutContent == null || layoutStub == null || layoutTip == null || provinceEntry == null) {
                        return;
                    }
                    int totalHeight = getActivity().findViewById(android.R.id.content).getHeight();
                    int[] location = new int[2];
                    layoutTip.getLocationOnScreen(location);
                    int tipBottom = location[1] + layoutTip.getHeight();
                    ViewGroup.MarginLayoutParams tipMarginParams = (ViewGroup.MarginLayoutParams) provinceEntry.getLayoutParams();
                    int entryBottom = provinceEntry.getHeight() + tipMarginParams.topMargin + tipMarginParams.bottomMargin;
                    ViewGroup.LayoutParams params = layoutStub.getLayoutParams();
                    if (tipBottom + entryBottom < totalHeight) {
                        params.height = totalHeight - entryBottom - tipBottom;
                    } else {
                        params.height = 0;
                    }
                    layoutStub.setLayoutParams(params);
                }, 0);
            }
        }
    }

    /**
     * FM启动器状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFMLauncherState(ChannelMessageDispatcher.HellaFMLauncherState hellaFMLauncherState) {
        // A null bean is ignored. "0" turns the switch off and "1" turns it on; other values
        // change nothing. The listener is detached around the change so these updates are not sent
        // back to the device.
        FMLauncherBean launcherBean = hellaFMLauncherState.getLauncherBean();
        if (launcherBean != null) {
            setSwitchListenerEnabled(false);
            String fmState = launcherBean.getFm_state();
            switch (fmState) {
                case "0":
                    fmSwitch.setChecked(false);
                    updateSettingVisibility(false);
                    break;

                case "1":
                    fmSwitch.setChecked(true);
                    updateSettingVisibility(true);
                    break;

                default:
                    break;
            }
            setSwitchListenerEnabled(true);
        }
    }
}
