/*
 * Fetches the cars owned by a Geely account token and lets the user pick one to bind. Each request
 * is signed with GeelyMD5 over the body's parameters and sent through GeelyRequestManager. When
 * the server reports an expired token, a fresh token is fetched from XmlySDKManager into the
 * shared token field, and the request is retried once. The menu button asks for confirmation when
 * a car is selected, then finishes with that car as the finish argument.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.GeelyRequestManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyRequestBody;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyResponse;
import com.albera.xiaoyaRok.util.GeelyMD5;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.google.gson.Gson;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

public class GeelyCarListFragment extends XYBaseActivityLikeFragment {
    public static final String logTag = GeelyCarListFragment.class.getSimpleName();
    private String token;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GeelyCarListAdapter adapter;
    private GeelyResponse selectedCar;

    /**
     * The token and the preselected car must be set before the fragment loads, because loadData
     * reads the token.
     */
    public static GeelyCarListFragment newInstance(String token,GeelyResponse selectedCar){
        GeelyCarListFragment fragment = new GeelyCarListFragment();
        fragment.setToken(token);
        fragment.setSelectedCar(selectedCar);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewSafe(R.id.tv_function).setVisibility(View.GONE);
        findViewSafe(R.id.iv_function).setVisibility(View.GONE);
        ((TextView)findViewSafe(R.id.tv_title)).setText("账户拥有车辆");

        // The adapter is created here, before any data loads, so onCarsLoaded can fill it.
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GeelyCarListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_skill_geely_car_list;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_menu_btn){
            // With a selection, the user confirms first, and cancelling keeps the page open. With
            // no selection, the page finishes without any arguments.
            if(adapter.getSelectedCar() != null){
                new DialogBuilder(getActivity()).setTitleVisibility(false).setMessage("确定绑定此车辆").setOkBtn("确定", () -> {
                    setFinishArgs(new Object[]{adapter.getSelectedCar()});
                    finishFragment();
                }).setCancelBtn("取消", () -> {

                }).showConfirm();
            }else{
                finishFragment();
            }
        }

    }

    @Override
    protected void loadData() {
        super.loadData();
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        // An empty token shows only a toast and sends no request, so the page stays in the loading
        // state.
        if(StringUtil.isEmpty(token)){
            CustomToast.showToast("token为空，请检查！");
        }else{
            // true allows exactly one token refresh and retry.
            requestCarList(true);
        }
    }

    private void requestCarList(boolean needRetry){
        // The body is built from the current token field on each call, so the retry uses the
        // refreshed token.
        GeelyRequestBody body = new GeelyRequestBody(token);
        try {
            // If signing throws, the error is logged and no request is sent, which leaves the page
            // in the loading state.
            body.setSign(GeelyMD5.getSign(body.getParamsMap()));
        } catch (Exception e) {
            LogUtil.error(logTag,e.toString());
            return;
        }
        GeelyRequestManager.getInstance().requestList(body).compose(bindToLifecycle()).doOnError(e->{
            // Only an HTTP error on the first attempt is parsed for a code. On the retry, or for
            // other errors, a toast is shown and the page moves to the network-error state.
            if(needRetry && e instanceof HttpException){
                try {
                    HttpException httpException = (HttpException)e;
                    Gson gson = new Gson();
                    // The error body is read as JSON. A read or parse failure, or a non-numeric
                    // code in the checks below, lands in the catch that shows the network-error
                    // state.
                    GeelyErrorModel errorModel = gson.fromJson(httpException.response().errorBody().string(),GeelyErrorModel.class);
                    if(errorModel != null && errorModel.getError() != null){
                        // 1402: token expired, fetch a new one and retry once
                        if(Integer.valueOf(errorModel.getError().getCode()) == 1402){
                            // The new token is stored before requestCarList(false) runs. A second
                            // 1402 then falls into the generic error branch instead of looping.
                            XmlySDKManager.getInstanceForDevice().getGeelyXmInfo().compose(bindToLifecycle()).subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    onInfoLoaded((GeelyXmInfoModel) o);
                                }
                                public void onInfoLoaded(GeelyXmInfoModel geelyXmInfoModel) throws Exception {
                                    token = geelyXmInfoModel.getToken();
                                    requestCarList(false);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    CustomToast.showToast(t.getMessage());
                                    onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                                }
                            });
                        }
                        // Code 40004 is shown as a successfully loaded, empty list rather than as
                        // an error.
                        if(Integer.valueOf(errorModel.getError().getCode()) == 40004){
                            onCarsLoaded(new ArrayList<>());
                        }else if(Integer.valueOf(errorModel.getError().getCode()) != 1402){
                            CustomToast.showToast(e.getMessage());
                            onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                        }
                    }else{
                        CustomToast.showToast(e.getMessage());
                        onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                    }
                }catch (Exception json){
                    CustomToast.showToast(json.toString());
                    onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                }
            }else{
                CustomToast.showToast(e.getMessage());
                onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
            }
        }).subscribe(r->{
            onCarsLoaded(r);
        });
    }

    private void onCarsLoaded(List<GeelyResponse> carList){
        // The page is marked OK before the adapter receives the list.
        onPageLoadingCompleted(LoadCompleteType.OK);
        if(adapter != null ){
            adapter.setCars(carList);
            // The preselected car is passed on after the list, so the row whose open car id
            // matches is checked when the rows are bound.
            adapter.setSelectedCar(selectedCar);
        }
        LogUtil.debug(logTag,carList.toString());
    }

    public void setToken(String token){
        this.token = token;
    }

    public void setSelectedCar(GeelyResponse selectedCar){
        this.selectedCar = selectedCar;
    }
}
