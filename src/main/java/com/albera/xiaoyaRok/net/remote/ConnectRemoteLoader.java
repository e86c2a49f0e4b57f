/*
 * Remote implementation of IConnectService that owns a ConnectServiceMgr and forwards every call
 * to it unchanged. Each method is a one-line delegate with the same name and arguments, so request
 * building, the HTTP call and callback dispatch all happen in the manager. Token, skill and
 * child-mode calls take a Retrofit Callback and an explicit token string, while download and car
 * calls take the project's own Callback type.
 */
package com.albera.xiaoyaRok.net.remote;

import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.model.NavConfig;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.model.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.model.net.DeviceSkillRequestBody;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.model.net.SwitchSkillRequestBody;
import com.albera.xiaoyaRok.model.net.SwitchSkillResponseBean;
import com.albera.xiaoyaRok.module.child.ChildRequestBody;
import com.albera.xiaoyaRok.module.child.ChildResponseBody;
import com.albera.xiaoyaRok.net.source.ConnectServiceMgr;
import com.albera.xiaoyaRok.net.source.IConnectService;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ConnectRemoteLoader implements IConnectService {


    /**
     * Created per loader instance, so two loaders hold separate managers.
     */
    private ConnectServiceMgr serviceMgr;

    public ConnectRemoteLoader() {
        serviceMgr = new ConnectServiceMgr();
    }

    @Override
    public <T> void refreshToken(TokenRefreshRequestBody body, Callback<TokenRefreshResponseBean> callback) {
        serviceMgr.refreshToken(body, callback);
    }

    @Override
    public <T> void postDeviceSkill(DeviceSkillRequestBody body, Callback<DeviceSkillResponseBean> callback, String token) {
        serviceMgr.postDeviceSkill(body, callback, token);
    }

    @Override
    public <T> void openSkill(SwitchSkillRequestBody body, Callback<SwitchSkillResponseBean> callback, String token) {
        serviceMgr.openSkill(body, callback, token);
    }

    @Override
    public <T> void closeSkill(SwitchSkillRequestBody body, Callback<SwitchSkillResponseBean> callback, String token) {
        serviceMgr.closeSkill(body, callback, token);
    }

    @Override
    public <T> void openChildMode(ChildRequestBody body, Callback<ChildResponseBody> callback, String token) {
        serviceMgr.openChildMode(body, callback, token);
    }

    @Override
    public <T> void closeChildMode(ChildRequestBody body, Callback<ChildResponseBody> callback, String token) {
        serviceMgr.closeChildMode(body, callback, token);
    }

    @Override
    public <T> void queryChildMode(ChildRequestBody body, Callback<ChildResponseBody> callback, String token) {
        serviceMgr.queryChildMode(body, callback, token);
    }

    @Override
    public void downloadFile(String url, com.albera.xiaoyaRok.callback.Callback<ResponseBody> callback) {
        serviceMgr.downloadFile(url, callback);
    }

    @Override
    public void uploadFrequentlyUsedAddresses(String deviceId, List<FrequentlyUsedModel> body, com.albera.xiaoyaRok.callback.Callback<String> carCallback) {
        serviceMgr.uploadFrequentlyUsedAddresses(deviceId,body,carCallback);
    }

    @Override
    public void queryFrequentlyUsedAddresses(String deviceId, com.albera.xiaoyaRok.callback.Callback<List<FrequentlyUsedModel>> carCallback) {
        serviceMgr.queryFrequentlyUsedAddresses(deviceId,carCallback);
    }

    @Override
    public void deleteFrequentlyUsedAddresses(String deviceId, String[] deviceIdDialIds, com.albera.xiaoyaRok.callback.Callback<String> stringCallback) {
        serviceMgr.deleteFrequentlyUsedAddresses(deviceId,deviceIdDialIds,stringCallback);
    }

    @Override
    public void uploadContacts(String deviceId, List<SimpleDial> dials, com.albera.xiaoyaRok.callback.Callback<BlueContractModel> carV2Callback) {
        serviceMgr.uploadContacts(deviceId,dials,carV2Callback);
    }

    @Override
    public void queryNavConfig(String deviceId, com.albera.xiaoyaRok.callback.Callback<List<NavConfig>> carCallback) {
        serviceMgr.queryNavConfig(deviceId,carCallback);
    }

    @Override
    public void uploadNavConfig(String deviceId, List<NavConfig> navConfigs, com.albera.xiaoyaRok.callback.Callback<String> carCallback) {
        serviceMgr.uploadNavConfig(deviceId,navConfigs, carCallback);
    }
}
