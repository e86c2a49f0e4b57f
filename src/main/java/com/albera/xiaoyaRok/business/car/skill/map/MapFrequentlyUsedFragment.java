/*
 * Shows the frequently used addresses and lets the user pick one, edit or delete a row through a
 * popup, or ask to add a new one. fetchModels uses DataFetcher.frequentlyUsedList when it is not
 * empty and otherwise fetches the list; showModels then refills `models`, turns the add control on
 * or off at eight entries, and reveals the content after 250 ms. The adapter's row callback stores
 * selectedModel and opens the popup, whose edit and delete handlers act on that model. initUi must
 * run before fetchModels or the popup callback, since it creates the views, adapter and popup
 * those use.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.adapter.FrequentlyUsedAdapter;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class MapFrequentlyUsedFragment extends XYBaseActivityLikeFragment {
    private static final String TAG = MapFrequentlyUsedFragment.class.getName();

    /**
     * Host hooks for row clicks and add requests; both are invoked directly, so setCallback must
     * be called before the user can tap a row or the add area.
     */
    public interface Callback {
        void onAddClick();

        void onModelClick(FrequentlyUsedModel extraModel);
    }

    private ListView listView;
    private View layoutExtra;
    private TextView addView;

    /**
     * Refilled in place and never reassigned, because this is the list handed to the adapter and
     * read by position in the click handlers.
     */
    private List<FrequentlyUsedModel> models = new ArrayList<>();
    private View progressView;
    private FrequentlyUsedAdapter adapter;
    private Callback callback;
    private PopupWindow popupWindow;
    private TextView editView;
    private TextView deleteView;
    /**
     * The row whose popup is open; the edit and delete handlers in initPopup both read it.
     */
    private FrequentlyUsedModel selectedModel;
    /**
     * Set on a row click and reset to null whenever the popup is dismissed.
     */
    private FrequentlyUsedModel clickedModel;
    private View contentView;
    /**
     * True while fewer than eight models are shown; the add area ignores clicks when it is false.
     */
    private boolean addEnabled;

    public static MapFrequentlyUsedFragment newInstance() {
        MapFrequentlyUsedFragment fragment = new MapFrequentlyUsedFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        listView = (ListView) findViewById(R.id.list_frequently_used);
        contentView = findViewById(R.id.l_content);
        // The popup's x is screen width minus 175dp, and its y is screen height minus the
        // container's measured height plus the row offset; e.g. a 1280 px wide screen where 175dp
        // is 350 px gives x = 930.
        adapter = new FrequentlyUsedAdapter(mContext, models, R.layout.item_address, (offset, position) -> {
            selectedModel = models.get(position);
            int popUpWndWidth = UiUtil.getScreenWidth(mContext) - UiUtil.dp2px(mContext, 175);
            int popUpWndHeight = UiUtil.getScreenHeight(mContext) - mContainerView.getMeasuredHeight() + offset;
            // A row whose id equals the empty string gets a disabled grey delete entry, and any
            // other row gets an enabled one, before the popup opens.
            if (selectedModel.getId().equals("")) {
                deleteView.setEnabled(false);
                deleteView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            } else {
                deleteView.setEnabled(true);
                deleteView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            showPopup(popUpWndWidth, popUpWndHeight);
        });
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            clickedModel = models.get(position);
            callback.onModelClick(clickedModel);
        });
        layoutExtra = findViewById(R.id.layout_extra);
        // With eight or more entries addEnabled is false, so taps here do nothing.
        layoutExtra.setOnClickListener(v -> {
            if (this.addEnabled) {
                callback.onAddClick();
            }
        });
        addView = (TextView) findViewById(R.id.tv_add);

        progressView = findViewById(R.id.l_progress);
        // Stays visible until showModels' delayed task hides it; a failed fetch only shows a
        // toast, so the spinner remains.
        progressView.setVisibility(View.VISIBLE);

        initPopup();
    }

    private void showPopup(int popUpWndWidth, int popUpWndHeight) {
        // Dims the activity window while the popup is up; the dismiss listener set in initPopup
        // restores full opacity.
        setWindowAlpha(0.7f);
        // With START | TOP gravity the two values are x and y offsets from the window's top-left
        // corner.
        popupWindow.showAtLocation(mContainerView, Gravity.START | Gravity.TOP, popUpWndWidth, popUpWndHeight);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        fetchModels();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_map_frequently_used;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Public so the host can reload; it hides the content first, and only showModels makes it
     * visible again.
     */
    public void fetchModels() {
        contentView.setVisibility(View.INVISIBLE);
        List<FrequentlyUsedModel> cachedModels = DataFetcher.frequentlyUsedList;
        if (cachedModels.isEmpty()) {
            DataFetcher.getFrequentlyUsed(new com.albera.xiaoyaRok.callback.Callback<List<FrequentlyUsedModel>>() {
                @Override
                public void onSuccess(List<FrequentlyUsedModel> data) {
                    showModels(data);
                }

                @Override
                public void onError(String response) {
                    CustomToast.showToast("获取常用地址失败");
                }
            });
        } else {
            showModels(cachedModels);
        }
    }

    private void showModels(List<FrequentlyUsedModel> data) {
        models.clear();
        models.addAll(data);
        // The add control flips at eight entries: seven models leave it enabled, eight disable it.
        if (models.size() < 8) {
            setAddEnabled(true);
        } else {
            setAddEnabled(false);
        }
        adapter.notifyDataSetChanged();
        // The content is revealed 250 ms after the adapter is notified, with the progress view
        // hidden at the same moment.
        mContainerView.postDelayed(() -> {
            progressView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        }, 250);
    }

    /**
     * Builds the edit/delete popup once; deleteView and popupWindow must exist before the
     * adapter's row callback runs.
     */
    public void initPopup() {

        View popView = getActivity().getLayoutInflater().inflate(R.layout.layout_action, null, false);

        editView = (TextView) popView.findViewById(R.id.tv_edit);
        // Opens the edit screen with the selected model under "extra_model" and "extra_from" set
        // to "edit", then closes the popup.
        editView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_model", selectedModel);
            bundle.putString("extra_from", "edit");
            startFragmentWithArgs(EditFrequentlyUsedFragment.class, bundle);
            popupWindow.dismiss();
        });
        deleteView = (TextView) popView.findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(v -> {
            // Without a network connection only a toast is shown and the popup stays open.
            if(!NetUtil.checkNetWrokAvailable(mContext)){
                CustomToast.showToast("网络异常，请检查!");
            }else {
                DataFetcher.removeFrequentlyUsed(selectedModel, new com.albera.xiaoyaRok.callback.Callback<String>() {
                    @Override
                    public void onSuccess(String string) {
                        // Rebuilds the rows from DataFetcher.frequentlyUsedList instead of
                        // dropping the row locally, so the screen mirrors that shared list after
                        // the removal.
                        models.clear();
                        models.addAll(DataFetcher.frequentlyUsedList);
                        if (models.size() < 8) {
                            setAddEnabled(true);
                        } else {
                            setAddEnabled(false);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String s) {
                        CustomToast.showToast("删除失败");
                    }
                });
                // Dismisses straight after sending the request, without waiting for its result.
                popupWindow.dismiss();
            }
        });

        // 138dp wide and wrapping its content in height; -1 asks PopupWindow for the platform
        // default animation.
        popupWindow = new PopupWindow(popView, UiUtil.dp2px(mContext, 138), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(-1);
        popupWindow.setFocusable(true);
        // A fully transparent background together with outside touches lets a tap outside the
        // popup dismiss it.
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            clickedModel = null;
            setWindowAlpha(1f);
        });
    }

    /**
     * Does nothing once the fragment is detached and getActivity returns null.
     */
    protected void setWindowAlpha(float opacity) {
        if (getActivity() != null) {
            WindowManager.LayoutParams wl = getActivity().getWindow().getAttributes();
            wl.alpha = opacity;
            getActivity().getWindow().setAttributes(wl);
        }
    }

    /**
     * Records the flag and swaps the add label's text colour and its 32dp left icon between the
     * enabled and disabled drawables.
     */
    public void setAddEnabled(boolean enabled) {
        this.addEnabled = enabled;
        if (enabled) {
            addView.setTextColor(Color.parseColor("#f86442"));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_address_add);
            drawable.setBounds(0, 0, UiUtil.dp2px(mContext, 32), UiUtil.dp2px(mContext, 32));
            addView.setCompoundDrawables(drawable, null, null, null);
        } else {
            addView.setTextColor(Color.parseColor("#999999"));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_address_add_disabled);
            drawable.setBounds(0, 0, UiUtil.dp2px(mContext, 32), UiUtil.dp2px(mContext, 32));
            addView.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
