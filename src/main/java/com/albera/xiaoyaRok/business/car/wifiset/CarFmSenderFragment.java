/*
 * Runs the second stage of car-device setup: the user picks an FM frequency that is pushed to the
 * device, then the app binds the account and polls until the device appears. For device type 1,
 * the typed text, the FMView dial and the recommended-station list all feed into frequency and
 * sendFrequencyToDevice; type 2 skips frequency entry and goes straight to connectDevice.
 * Confirming runs sendFm, bindAccount and notifyConfigurationSuccess in that order. waitForDevice
 * then asks DeviceManager to refresh, and this fragment's Callback methods either retry after 3 s
 * or hand over to handleDeviceResult. The sending flag keeps chains from overlapping, and
 * retryCount caps polling at ten attempts before it counts as a timeout.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.UnKnownDeviceActivity;
import com.albera.xiaoyaRok.business.car.device.CarFmRecommendLayout;
import com.albera.xiaoyaRok.business.car.model.CarBlankFm;
import com.albera.xiaoyaRok.business.car.wifiset.view.FMView;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.recommendSub.RecommendSubActivity;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.communication.CommunicationManager;
import com.albera.xiaoyaRok.manager.map.LocationManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.KeyboardVisibilityEvent;
import com.albera.xiaoyaRok.util.LogUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.xiaoya.usertracker.UserTracking;
import com.zhy.adapter.OnItemClickListener;
import com.zhy.adapter.ViewHolder;

import java.util.List;

public class CarFmSenderFragment extends XYBaseActivityLikeFragment implements DeviceManager.Callback {
    private static final String TAG = CarFmSenderFragment.class.getSimpleName();

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.et_frequency)
    EditText etFrequency;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.seek_bar_fm)
    SeekBar seekBarFm;
    @BindView(R.id.fm_view)
    FMView fmView;
    @BindView(R.id.rl_fm)
    RelativeLayout rlFm;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_power_error)
    TextView tvPowerError;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.ll_device_connecting)
    LinearLayout llDeviceConnecting;
    @BindView(R.id.layout_content)
    View mLayoutContent;
    @BindView(R.id.img_device)
    ImageView imgDevice;
    @BindView(R.id.layout_fm_recommend)
    CarFmRecommendLayout mLayoutFmRecommend;

    /**
     * Frequency in MHz, for example 104 for 104.0. It is sent to the device in hundredths
     * ((int)(104 * 100) = 10400) and given to FMView in tenths (1040).
     */
    private float frequency = 104;
    /**
     * Counts the device-list refreshes made by waitForDevice. It is never reset, so polling stops
     * after ten refreshes for the life of this fragment instance.
     */
    private int retryCount;

    /**
     * Read from the arguments. When it equals "add", handleDeviceResult saves the frequency but
     * does not navigate away.
     */
    private String connectType;
    /**
     * Picks the branch in initUi: 1 shows frequency entry and 2 goes straight to connecting. Any
     * other value runs neither branch and only wires the back button.
     */
    private int deviceType;

    /**
     * True while a confirmFrequency or connectDevice chain is in flight. Both methods check it
     * first so a second tap cannot start a second chain, and both reset it on success and on
     * error.
     */
    private boolean sending;

    /**
     * 发送频率到设备
     */
    private void sendFrequencyToDevice() {
        // Nothing is sent when validation fails, because isFrequencyValid has already shown the
        // range toast. A successful send is ignored; on error a toast is shown and the field is
        // re-enabled.
        if (isFrequencyValid()) {
            CommunicationManager.getInstance()
                    .sendFm((int) (frequency * 100))
                    .compose(bindToLifecycle())
                    .subscribe(o -> {
                    }, throwable -> {
                        CustomToast.showToast("网络错误");
                        etFrequency.setEnabled(true);
                    });
        }
    }

    /**
     * Parses the field into frequency and accepts roughly 87.55 to 107.65, so every one-decimal
     * entry from 87.6 to 107.6 passes. frequency is overwritten as soon as the text parses, even
     * if the range check then fails. On a parse failure (empty or non-numeric text) it keeps its
     * previous value.
     */
    private boolean isFrequencyValid() {
        boolean ret = false;
        try {
            frequency = Float.parseFloat(etFrequency.getText().toString());
            // The float bounds leave half a step of margin: 87.5 is rejected, 87.55 and 107.65
            // pass, and 107.7 is rejected.
            if (frequency > 107.65f || frequency < 87.549995F) {
                CustomToast.showToast("请输入87.6-107.6之间的频率值");
            } else {
                ret = true;
            }
        } catch (Exception e) {
            CustomToast.showToast("请输入87.6-107.6之间的频率值");
        }

        return ret;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.setStatusBarColor(getWindow(), true);

        Bundle bundle = getArguments();
        if (bundle != null) {
            connectType = bundle.getString("EXTRA_CONNECT_TYPE");
            deviceType = bundle.getInt("deviceTypeKey");
        }

        // Registered here so refreshDevices results reach the Callback methods below.
        // handleDeviceResult and onDestroy remove it.
        DeviceManager.getInstance().addCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().removeCallback(this);
        CommunicationManager.getInstance().cancel();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_fm_sender;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Done before the branches below, because resetToDefaultFrequency and connectDevice can
        // already send to the device during this method.
        CommunicationManager.getInstance().init(mContext);

        switch (deviceType) {
            case 1:
                tvTitle.setText(R.string.car_wifi_connect4);
                tvHint.setText(Html.fromHtml("在你的汽车上选择一个 <b>没有节目的频率</b><br>并将以下调频设置为该频率"));
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
                etFrequency.setTypeface(typeface);
                etFrequency.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Limits the text to three integer digits and one decimal digit by
                        // deleting the character just before the cursor, which is the one just
                        // typed. "1045" is too long; "104.35" has 6 - 3 - 1 = 2 decimals; "1045.3"
                        // has its point at index 4. Each of these is trimmed. Deleting from s runs
                        // this watcher again on the shorter text.
                        int index = etFrequency.getSelectionStart();
                        String sNumber = s.toString();
                        int firstPointIndex = sNumber.indexOf(".");

                        // A point at index 0, as in ".5", is treated like no point, so only the
                        // length limit applies.
                        if (firstPointIndex <= 0) {//如果没有小数点，小数点整数总长度3位数
                            if (sNumber.length() > 3) {
                                s.delete(index - 1, index);
                            }
                        } else {
                            if (sNumber.length() - firstPointIndex - 1 > 1) {//如果有小数点，小数点后位数1位数
                                s.delete(index - 1, index);
                            } else {//如果有小数点，小数点前位数3位数
                                if (firstPointIndex > 3) {
                                    s.delete(index - 1, index);
                                }
                            }
                        }

                        // Only the progress follows typing. The typed value is not sent until the
                        // keyboard closes.
                        syncSeekBar(s.toString());
                    }
                });

                fmView.setOnValueChangeListener(new FMView.OnValueChangeListener() {

                    @Override
                    public void onValueScroll(float currentValue) {
                    }

                    // value is in tenths of MHz: 1043 becomes the text "104.3". Setting the text
                    // also runs the watcher above. The cursor is then moved to the end, and the
                    // value is sent at once.
                    @Override
                    public void onValueChanged(float value) {
                        etFrequency.setText(String.format("%.1f", value / 10.0));
                        etFrequency.setSelection(etFrequency.getText().toString().length());
                        mLayoutFmRecommend.setFrequencyOffset(value / 10f);
                        sendFrequencyToDevice();
                    }
                });

                // Starts at 104.0 and sends it, so the device has a frequency before the user
                // touches anything.
                resetToDefaultFrequency();

                // Typed frequencies are sent only when the keyboard closes; the dial and
                // recommendation offset are then moved to match frequency. frequency holds
                // whatever text last parsed.
                KeyboardVisibilityEvent.registerKeyboardListener(getActivity(), isOpen -> {
                    if (!isOpen) {//键盘关闭
                        sendFrequencyToDevice();
                        // These guards handle the bound views having been cleared by unbind while
                        // this listener is still registered.
                        if (fmView != null) {
                            fmView.setValue((int) (frequency * 10));
                        }
                        if (mLayoutFmRecommend != null) {
                            mLayoutFmRecommend.setFrequencyOffset(frequency);
                        }
                    }
                });

                List<CarBlankFm.Item> fmList = LocationManager.getInstance().getFmList();
                // The recommendation list is hidden when LocationManager returns no stations.
                // Tapping a station applies and sends it through setFrequency.
                mLayoutFmRecommend.setVisibility(fmList.isEmpty() ? View.GONE : View.VISIBLE);
                mLayoutFmRecommend.setData(fmList);
                mLayoutFmRecommend.setOnItemClickListener(new OnItemClickListener<CarBlankFm.Item>() {
                    @Override
                    public void onItemClick(ViewHolder holder, CarBlankFm.Item item, int position) {
                        setFrequency(item.getFrequencyValue());
                    }
                });
                break;
            case 2:
                // Type 2 has no frequency step: it shows the connecting screen and binds the
                // account straight away.
                showWifiStep3();
                connectDevice();// 连接设备
                break;
        }

        findViewSafe(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Also used by the help button (tv_power_error) to return the field, dial and device to 104.0.
     */
    private void resetToDefaultFrequency() {
        frequency = 104;
        String s = String.valueOf(this.frequency);
        etFrequency.setText(s);
        fmView.setValue(frequency * 10);
        syncSeekBar(s);
        sendFrequencyToDevice();
    }

    /**
     * Applies a recommended station: the field, the dial (in tenths, so 98.5 becomes 985) and the
     * progress are updated. The value is then re-read from the field, validated and sent.
     */
    private void setFrequency(float f) {
        frequency = f;
        String s = String.valueOf(this.frequency);
        etFrequency.setText(s);
        fmView.setValue((int) (frequency * 10));
        syncSeekBar(s);
        sendFrequencyToDevice();
    }


    /**
     * Text that fails to parse, or lies outside 87 to 108, leaves the progress unchanged. Example:
     * 104 gives (104 - 87) * 100 / 21 = 80.95, cast to 80.
     */
    private void syncSeekBar(String nowFrequency) {
        try {
            float fmF = Float.parseFloat(nowFrequency);
            if (fmF >= 87.0F && fmF <= 108.0F) {
                // 将87-108的频率换算为0-100的进度
                setSeekBarProgress((int) ((fmF - 87F) * 100 / 21F));
            }
        } catch (Exception e) {

        }
    }

    private void setSeekBarProgress(int progress) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * The ButterKnife binding routes taps on iv_back, tv_send and tv_power_error here, and initUi
     * also points iv_back here.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishFragment();
                break;
            case R.id.tv_send:// 确定FM
                confirmFrequency();
                new UserTracking("confirm_fm").withItem("comfirm_fm").trackEvent("click");
                break;
            case R.id.tv_power_error:// 帮助
                resetToDefaultFrequency();
                new UserTracking("confirm_fm").withItem("help").trackEvent("click");
                break;
        }
    }

    /**
     * Runs the device steps strictly in order: send the frequency, bind the account with the
     * current token, then report configuration success. A failure at any step skips the rest and
     * goes to the error handler, which resets the flag and button text so the user can retry.
     */
    private void confirmFrequency() {
        if (isFrequencyValid()) {
            if (!sending) {
                sending = true;
                tvSend.setText("确认中...");
                CommunicationManager.getInstance()
                        .sendFm((int) (frequency * 100))
                        .flatMap(integer -> CommunicationManager.getInstance().bindAccount(QualerixAccountManager.getInstance().getToken()))
                        .flatMap(resultRsp -> CommunicationManager.getInstance().notifyConfigurationSuccess())
                        .compose(bindToLifecycle())
                        .subscribe(aVoid -> {
                            sending = false;
                            tvSend.setText("确认成功");
                            // After showing success for 500 ms, switches to the connecting view
                            // and starts polling. getActivity() is checked because the fragment
                            // may have been detached during the delay.
                            tvSend.postDelayed(() -> {
                                if (getActivity() != null) {
                                    new UserTracking("device_connect").withPrevPage("confirm_fm")
                                            .withPrevItem("comfirm_fm").trackEvent("pageView");
                                    showDeviceConnecting();
                                    waitForDevice();
                                }
                            }, 500);
                        }, throwable -> {
                            sending = false;
                            CustomToast.showToast("网络连接失败");
                            tvSend.setText("确认已连接");
                        });
            }
        }
    }

    /**
     * Type-2 path: the same chain as confirmFrequency without sendFm, and it changes no button
     * text. On success it waits 500 ms and then starts polling.
     */
    private void connectDevice() {
        if (!sending) {
            sending = true;
            CommunicationManager.getInstance()
                    .bindAccount(QualerixAccountManager.getInstance().getToken())
                    .flatMap(resultRsp -> CommunicationManager.getInstance().notifyConfigurationSuccess())
                    .subscribe(aVoid -> {
                        sending = false;
                        tvSend.postDelayed(() -> {
                            if (getActivity() != null) {
                                waitForDevice();
                            }
                        }, 500);
                    }, throwable -> {
                        sending = false;
                        CustomToast.showToast("网络连接失败");
                    });
        }
    }

    /**
     * Makes one polling attempt. Calls 1 to 10 each raise the bar by 10% and ask DeviceManager for
     * a fresh list; the callbacks below either end polling through handleDeviceResult or schedule
     * the next call 3 s later. The eleventh call fills the bar and ends as a timeout.
     */
    private void waitForDevice() {
        if (retryCount < 10) {
            retryCount++;
            updateProgress(retryCount);
            DeviceManager.getInstance().refreshDevices(true, this);
        } else {
            if (getActivity() != null) {
                updateProgress(10);
                getActivity().runOnUiThread(() -> handleDeviceResult(true));
            }
        }
    }

    /**
     * Ends polling whether or not the device was found. The target device is cleared first, then
     * the current device is observed. On each emission, the frequency is saved in the device
     * config in hundredths (104.0 gives "10400"). The callback is removed so later refresh results
     * cannot re-enter here, and the page leaves unless connectType is "add".
     */
    private void handleDeviceResult(boolean isTimeOut) {
        LogUtil.log(TAG, "onDeviceGotOrTimeout");
        DeviceManager.getInstance().setTargetDevice(null);//清除targetDevice
        DeviceManager.getInstance().observeCurrentDevice()
                .compose(bindToLifecycle())
                .subscribe(device -> {
                    Log.i(TAG, "onDeviceGotOrTimeout onSuccess");
                    DeviceManager.getInstance().getDeviceConfig().flatMap(deviceConfig -> {
                        deviceConfig.setFm(String.valueOf((int) (frequency * 100)));
                        return DeviceManager.getInstance().saveDeviceConfig(deviceConfig);
                    }).subscribe();
                    LogUtil.log(TAG, "removeCallback");
                    DeviceManager.getInstance().removeCallback(CarFmSenderFragment.this);
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                    if (!"add".equals(connectType)) {
                        // On a timeout, opens the unknown-device page and closes this activity.
                        // When the device was found, it goes on to recommendations or the main
                        // page.
                        if (isTimeOut) {
                            ActivityUtil.startActivity(mContext, UnKnownDeviceActivity.class);
                            new UserTracking("set_failed").withPrevPage("device_connect").trackEvent("pageView");
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            navigateToNextPage();
                        }
                    }
                }, throwable -> {
                    // On error the callback is also removed and the unknown-device page is opened,
                    // but this activity is not finished.
                    Log.i(TAG, "onDeviceGotOrTimeout onFail");
                    CustomToast.showToast("设置失败，请检查设备和网络");
                    DeviceManager.getInstance().removeCallback(CarFmSenderFragment.this);
                    ActivityUtil.startActivity(mContext, UnKnownDeviceActivity.class);
                });
    }

    /**
     * Maps the attempt count to a percentage (3 gives 30), applied on the UI thread whatever
     * thread calls it. The two-argument, animated setProgress exists only from API 24.
     */
    private void updateProgress(int progress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (progressBar != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        progressBar.setProgress(progress * 10, true);
                    } else {
                        progressBar.setProgress(progress * 10);
                    }
                }
            });
        }
    }

    @Override
    public void onCachedDevices(List<Device> cachedDeviceList) {
        // Cached results do not count as finding the device; another attempt follows in 3 s.
        Log.i(TAG, "onNoDeviceList");
        mContainerView.postDelayed(this::waitForDevice, 3000);
    }

    @Override
    public void onDevicesUpdated(List<Device> deviceList) {
        // Any updated list counts as the device having appeared; the list itself is not inspected.
        Log.i(TAG, "onDeviceActive");
        handleDeviceResult(false);
    }

    @Override
    public void onDeviceNotFound() {
        Log.i(TAG, "onDeviceInactive");
        // Not found: retries in 3 s, until waitForDevice reaches its tenth attempt.
        mContainerView.postDelayed(this::waitForDevice, 3000);
    }

    @Override
    public void onDeviceListFailed() {
        Log.i(TAG, "onNetworkFailed");
        // A failed list request is retried the same way rather than ending the flow.
        mContainerView.postDelayed(this::waitForDevice, 3000);
    }

    /**
     * Hides every frequency-setting view and shows the connecting layout with its progress bar.
     */
    private void showDeviceConnecting() {
        mLayoutContent.setVisibility(View.GONE);
        mLayoutFmRecommend.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        rlFm.setVisibility(View.GONE);
        tvSend.setVisibility(View.GONE);
        tvPowerError.setVisibility(View.GONE);
        llDeviceConnecting.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.device_connect));
    }

    /**
     * Makes the same view switch as showDeviceConnecting, but with a different title and device
     * image for type 2.
     */
    private void showWifiStep3() {
        mLayoutContent.setVisibility(View.GONE);
        mLayoutFmRecommend.setVisibility(View.GONE);
        tvHint.setVisibility(View.GONE);
        rlFm.setVisibility(View.GONE);
        tvSend.setVisibility(View.GONE);
        tvPowerError.setVisibility(View.GONE);
        llDeviceConnecting.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.hella_wifi_connect3);
        imgDevice.setImageResource(R.drawable.hella_large_step3);
    }

    /**
     * Requests the first page of up to 20 recommended subscriptions. A non-empty result opens
     * RecommendSubActivity; an empty result or an error opens XYMainActivity. Either way this
     * activity is finished.
     */
    private void navigateToNextPage() {
        RecommendSubModel subscribeModel = new RecommendSubModel();
        subscribeModel.setPage(1);
        subscribeModel.setLimit(20);
        XmlySDKManager.getInstanceForDevice()
                .getRecommendSubs(subscribeModel)
                .compose(bindToLifecycle())
                .subscribe(subscribes -> {
                    if (subscribes != null && subscribes.size() > 0) {
                        ActivityUtil.startActivity(getActivity(), RecommendSubActivity.class);
                    } else {
                        ActivityUtil.startActivity(getActivity(), XYMainActivity.class);
                    }
                    getActivity().finish();
                }, throwable -> {
                    ActivityUtil.startActivity(getActivity(), XYMainActivity.class);
                    getActivity().finish();
                });
    }
}
