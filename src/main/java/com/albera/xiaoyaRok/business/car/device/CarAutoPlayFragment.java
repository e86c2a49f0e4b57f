/*
 * Lets the user pick which voice request the device plays on its own, or turn the feature off.
 * initUi sets a preference flag, shows one row per Item, and selects the row whose asr matches the
 * autoPlay asr in the device config. Row taps move the adapter's selectedPosition, which is the
 * only selection state. The done button fetches the config again, sets autoPlay from the selected
 * asr and saves it, and the screen closes only after the save succeeds.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class CarAutoPlayFragment extends XYBaseActivityLikeFragment {

    private Adapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected View getLoadingView() {
        View view = View.inflate(getActivity(), R.layout.view_loading_transparent, null);
        TextView tvLoadingState = (TextView) view.findViewById(R.id.tv_loading_state);
        tvLoadingState.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initToolbar();
        // Records in the "xiaoya_sp" preference file that this screen has been opened.
        SharedPreferenceManager.putBooleanInFile("xiaoya_sp", "isAutoPlayUsed", true);
        recyclerView = (RecyclerView) findViewById(R.id.rv_radio_auto_play);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new Adapter());

        observeAutoPlayAsr().subscribe(selectedAsr -> {
            // The position comes from indexOfAsr, so an empty or unknown asr selects the NONE row;
            // notifyDataSetChanged rebinds every row so highlights match.
            adapter.setSelectedPosition(Item.indexOfAsr(selectedAsr));
            adapter.notifyDataSetChanged();
        });
    }

    private Observable<String> observeAutoPlayAsr() {
        return DeviceManager.getInstance().getDeviceConfig()
                .map(deviceConfig -> deviceConfig == null || deviceConfig.getAutoPlay() == null ?
                        "" : deviceConfig.getAutoPlay().getAsr())
                .compose(bindToLifecycle());
    }

    private void initToolbar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("开车即听");

        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.iv_menu_btn).setOnClickListener((view) -> finish());

        TextView tvFunction = findViewSafe(R.id.tv_function);
        tvFunction.setText("完成");
        tvFunction.setOnClickListener(v -> {
            saveAutoPlay();
        });
    }

    private void saveAutoPlay() {
        if (!NetUtil.checkNetWrokAvailable(getContext())) {
            CustomToast.showToast("网络异常，请检查!");
            return;
        }
        // Selecting NONE gives "" and so enabled is false; selecting XM_BROADCAST gives a
        // non-empty asr and enabled is true.
        String selectedAsr = adapter.getSelectedAsr();
        boolean enabled = !TextUtils.isEmpty(selectedAsr);
        // The config is fetched again instead of kept from initUi; only autoPlay is replaced
        // before the save.
        DeviceManager.getInstance().getDeviceConfig()
                .flatMap(deviceConfig -> {
                    deviceConfig.setAutoPlay(new DeviceConfig.AutoPlay(enabled, selectedAsr));
                    return DeviceManager.getInstance().saveDeviceConfig(deviceConfig);
                }).compose(applyLoadingTwoState())
                .subscribe((deviceConfig) -> {
                    CustomToast.showToast("设置成功，设备下次启动时生效");
                    finishFragment();
                }, (throwable) -> CustomToast.showToast("设置失败"));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_auto_play;
    }

    /**
     * Declaration order sets each row's position: asrList lists values() in order, so row i is the
     * item with ordinal i, and NONE is last with an empty asr.
     */
    @NotProguard
    public enum Item {
        XM_CONTENT(R.drawable.bg_car_radio_auto_play_1, "喜马拉雅内容", "同步喜马拉雅播放历史，精彩续播不间断", "我想听喜马拉雅"),
        XM_BROADCAST(R.drawable.bg_car_radio_auto_play_2, "广播", "优先推荐本地广播，全国广播", "我想听广播"),
        MUSIC(R.drawable.bg_car_radio_auto_play_3, "音乐", "为你推荐海量、热门单曲", "推荐一首音乐"),
        NEWS(R.drawable.bg_car_radio_auto_play_4, "新闻", "最新新闻资讯实时更新", "我想听新闻"),
        NONE(R.drawable.bg_dddddd_corner_4, "停用此功能", "", "");
        @DrawableRes
        int bgRes;
        String title;
        String decs;
        String asr;

        Item(int bgRes, String title, String decs, String asr) {
            this.bgRes = bgRes;
            this.title = title;
            this.decs = decs;
            this.asr = asr;
        }

        /**
         * Matches asr exactly; a miss falls back to NONE. indexOfAsr("我想听广播") returns 1, and
         * indexOfAsr("") returns 4 because NONE's asr is "". A null asr matches nothing and also
         * gives 4.
         */
        public static int indexOfAsr(String asr) {
            for (int i = 0; i < Item.values().length; i++) {
                if (Item.values()[i].asr.equals(asr)) {
                    return i;
                }
            }
            return NONE.ordinal();
        }

        public static String titleOfAsr(String asr) {
            // An empty asr gives ""; an asr that matches no entry gives NONE's title, "停用此功能".
            return TextUtils.isEmpty(asr) ? "" : Item.values()[Item.indexOfAsr(asr)].title;
        }
    }

    private static class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        List<Item> asrList = Arrays.asList(Item.values());
        /**
         * -1 means no row is selected, and getSelectedAsr then returns "", which saveAutoPlay
         * treats like NONE.
         */
        int selectedPosition = -1;
        /**
         * Taken from the parent in onCreateViewHolder so that a row's click handler can find the
         * previously selected row.
         */
        RecyclerView recyclerView;

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        public String getSelectedAsr() {
            return selectedPosition == -1 ? "" : asrList.get(selectedPosition).asr;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            recyclerView = (RecyclerView) parent;
            return new ViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_car_radio_auto_play, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bind(asrList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return asrList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ViewGroup layoutBg;
            ImageView selectIcon;
            TextView titleView;
            TextView descView;
            int defaultBgHeight;
            ColorStateList defaultTitleColors;


            public ViewHolder(View itemView) {
                super(itemView);
                layoutBg = (ViewGroup) itemView.findViewById(R.id.layout_bg);
                selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                descView = (TextView) itemView.findViewById(R.id.tv_desc);
                // Read from the inflated layout before bind can shrink it, so recycled holders can
                // get their original height back.
                defaultBgHeight = layoutBg.getLayoutParams().height;
                defaultTitleColors = titleView.getTextColors();
            }

            void bind(Item item, int position) {
                layoutBg.setBackgroundResource(item.bgRes);
                titleView.setText(item.title);
                descView.setText(item.decs);
                // Selection is decided by position on every bind, so a row that scrolled off
                // screen shows the right state when it is bound again.
                setSelectedState(this, position == selectedPosition);
                layoutBg.setOnClickListener(v -> {
                    // Clears the old row's highlight only if that row is currently bound; an
                    // off-screen row is fixed when it is next bound. Tapping the selected row
                    // clears it and sets it again in the same step.
                    ViewHolder holder = (ViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                    if (holder != null) {
                        setSelectedState(holder, false);
                    }
                    selectedPosition = position;
                    setSelectedState(this, true);
                });

                // The NONE row is a 50dp strip with a grey title and no description; the else
                // branch undoes all three changes because a holder used for NONE can be reused for
                // another item.
                if (item == Item.NONE) {
                    ViewGroup.LayoutParams layoutParams = layoutBg.getLayoutParams();
                    layoutParams.height = DimenUtils.dpToPx(50.0F);
                    layoutBg.setLayoutParams(layoutParams);
                    titleView.setTextColor(titleView.getContext().getResources().getColor(R.color.color_666666));
                    descView.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = layoutBg.getLayoutParams();
                    layoutParams.height = defaultBgHeight;
                    layoutBg.setLayoutParams(layoutParams);
                    titleView.setTextColor(defaultTitleColors);
                    descView.setVisibility(View.VISIBLE);
                }
            }

            private void setSelectedState(ViewHolder holder, boolean isSelected) {
                holder.selectIcon.setSelected(isSelected);
                holder.layoutBg.setSelected(isSelected);
                // Unselected rows are drawn at half opacity, and the selected row at full opacity.
                holder.layoutBg.setAlpha(isSelected ? 1.0f : 0.5f);
            }
        }
    }
}
