/*
 * Edits one frequently used place: an alias plus a picked POI, taken from the arguments
 * "extra_model", "extra_poi" and "extra_from". Tapping the POI row opens
 * SelectFrequentlyUsedFragment and adopts the place it returns. Save checks the network, then a
 * non-empty alias, then that the name is unique within DataFetcher.frequentlyUsedList. It then
 * writes the alias and place into the model and sends it through DataFetcher.addFrequentlyUsed. On
 * success, the value of "extra_from" decides how many pages close.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

public class EditFrequentlyUsedFragment extends WithTitleFragment {

    private EditText aliasEdit;
    private TextView poiAddress;
    private TextView poiTitle;
    private TextView placeHolder;
    private PoiItem poiItem;
    private FrequentlyUsedModel model;
    private InputMethodManager inputMethodManager;
    /**
     * Compared with "edit" and "add" after a successful save, so it must not be null by then.
     */
    private String from;
    private TextView functionView;
    private View clearView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before initUi, so the manager exists by the time save hides the keyboard.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        StatusBarManager.setStatusBarColor(getWindow(), true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_add_frequently_used;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            model=args.getParcelable("extra_model");
            poiItem = args.getParcelable("extra_poi");
            from = args.getString("extra_from");
        }

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("编辑地址");

        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.VISIBLE);
        functionView = findViewSafe(R.id.tv_function);
        functionView.setOnClickListener(v -> save());
        functionView.setText("保存");

        aliasEdit = (EditText) findViewById(R.id.et_alias);
        poiTitle = (TextView) findViewById(R.id.tv_poi_title);
        placeHolder = (TextView) findViewById(R.id.tv_place_holder);
        poiAddress = (TextView) findViewById(R.id.tv_poi_address);

        findViewById(R.id.ll_poi).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("extra_from", "edit");
            bundle.putParcelable("extra_poi", poiItem);
            // The selection page is told it was opened from "edit" and is given the current place
            // to start from.
            startFragment(SelectFrequentlyUsedFragment.class, bundle, 0, 0, new IFragmentFinish() {
                @Override
                public void onFinish(Class<?> finished, Object... results) {
                    // results[0] is cast to PoiItem. The local variable hides the field, which is
                    // why the field is set through EditFrequentlyUsedFragment.this.
                    if (results != null) {
                        PoiItem poiItem = (PoiItem) results[0];
                        if (poiItem != null) {
                            EditFrequentlyUsedFragment.this.poiItem = poiItem;
                            poiTitle.setText(poiItem.getTitle());
                            poiAddress.setVisibility(View.VISIBLE);
                            poiTitle.setCompoundDrawables(null, null, null, null);
                            poiAddress.setText(poiItem.getCityName() + " " + poiItem.getSnippet());
                        }
                    }
                }
            });
        });

        clearView = findViewById(R.id.iv_clear);
        clearView.setOnClickListener(v -> aliasEdit.setText(""));
        // Order matters here. The model is built first, wrapping any passed place with an empty
        // name, so that toPoiItem can supply the place when only a model was passed.
        if (model == null) {
            model = new FrequentlyUsedModel("", poiItem);
        }

        if(poiItem==null){
            poiItem = model.toPoiItem();
        }

        // The name is set before the watcher is attached, so the initial text does not trigger
        // afterTextChanged.
        aliasEdit.setText(model.getName());
        aliasEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The placeholder mirrors the alias, and the clear button shows only while the
                // alias has text.
                placeHolder.setText(s.toString());
                if(s.toString().equals("")){
                    clearView.setVisibility(View.INVISIBLE);
                }else{
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (!TextUtils.isEmpty(model.getTitle())) {
            poiTitle.setText(model.getTitle());
        }

        final String cityName = model.getCityName();
        String snippet = model.getSnippet();
        // getCityName and getSnippet must not return null here. When both are empty the address
        // row is hidden; otherwise it reads city, space, snippet and the title loses its
        // drawables.
        if (cityName.equals("") && snippet.equals("")) {
            poiAddress.setVisibility(View.GONE);
        } else {
            poiAddress.setVisibility(View.VISIBLE);
            poiTitle.setCompoundDrawables(null, null, null, null);
            poiAddress.setText(cityName + " " + snippet);
        }
    }

    private void save() {
        // Each failed check shows a toast and returns before the model is touched.
        if (!NetUtil.checkNetWrokAvailable(mContext)) {
            CustomToast.showToast("网络异常，请检查!");
            return;
        }

        String alias = aliasEdit.getText().toString();
        if (alias.equals("")) {
            CustomToast.showToast("请输入位置名称");
            return;
        }

        if (!isNameUnique(alias)) {
            CustomToast.showToast("这个名称已经存在");
            return;
        }

        // The model takes the new alias and place before the request, so it holds them even if the
        // save fails.
        model.update(alias,poiItem);
        DataFetcher.addFrequentlyUsed(model, new Callback(){
            @Override
            public void onError(String error) {
                CustomToast.showToast("保存失败");
            }

            @Override
            public void onSuccess(Object result) {
                onSaveSuccess((String) result);
            }

            public void onSaveSuccess(String keyInfo){
                CustomToast.showToast("保存成功");

                // The keyboard is hidden before any page is closed.
                inputMethodManager.hideSoftInputFromWindow(aliasEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // close this page together with the pages that led to it
                if (from.equals("edit")) {
                    // The "edit" origin closes two pages, this one and the one that opened it.
                    finishFragment();
                    finishFragment();
                } else if (from.equals("add") && getActivity() != null) {
                    // back past the place search to the map's frequently-used list, which reloads on
                    // resume; once the user has left this page, the plain finish below does nothing
                    ((XYBaseActivity) getActivity()).popFragments(2);
                    ((XYBaseActivity) getActivity()).getTopFragment().onResume();
                } else {
                    // Any other origin closes only this page.
                    finishFragment();
                }
            }
        });
    }

    /**
     * A name is taken only when an entry with a different id already uses it, so the entry being
     * edited may keep its own name. Editing id 5 named "Home" to "Home" passes, while "Work" held
     * by id 7 fails.
     */
    private boolean isNameUnique(String name) {
        for (FrequentlyUsedModel fum : DataFetcher.frequentlyUsedList) {
            if (fum.getName().equals(name) && !fum.getId().equals(model.getId())) {
                return false;
            }
        }
        return true;
    }
}
