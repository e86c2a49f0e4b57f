/*
 * Exposes the app's network operations through IConnectService as one shared instance, and
 * forwards every call unchanged to a ConnectRemoteLoader. Token refresh, skill switching and
 * child-mode calls take Retrofit callbacks, which the caller handles directly. Download,
 * frequently-used address, contact and navigation-config calls take the app's own Callback type.
 * No method returns a result; each outcome arrives later through the callback that was passed in.
 */
package com.albera.xiaoyaRok.net.source;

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
import com.albera.xiaoyaRok.net.local.ConnectLocalLoader;
import com.albera.xiaoyaRok.net.remote.ConnectRemoteLoader;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Callback;

/**
 * 网络请求数据源管理器
 */
public class ConnectRepository implements IConnectService{

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static ConnectRepository instance = null;

    /**
     * The target of every forwarding method below.
     */
    private ConnectRemoteLoader remoteLoader = new ConnectRemoteLoader();

    private final ConnectLocalLoader localLoader = new ConnectLocalLoader();

    private ConnectRepository() {
    }

    /**
     * Creates the instance on the first call and returns the same object on later calls. All
     * callers therefore share one pair of loaders.
     */
    public static ConnectRepository getInstance() {
        if(instance == null){
            instance = new ConnectRepository();
        }
        return instance;
    }

    @Override
    public <T> void refreshToken(TokenRefreshRequestBody requestBody, Callback<TokenRefreshResponseBean> callback) {
        // The outcome reaches the Retrofit callback asynchronously, as a response or a failure;
        // nothing is returned here.
        remoteLoader.refreshToken(requestBody, callback);
    }

    @Override
    public <T> void postDeviceSkill(DeviceSkillRequestBody requestBody, Callback<DeviceSkillResponseBean> callback, String did) {
        // The body, callback and device id pass through unchanged.
        remoteLoader.postDeviceSkill(requestBody, callback, did);
    }

    @Override
    public <T> void openSkill(SwitchSkillRequestBody requestBody, Callback<SwitchSkillResponseBean> callback, String did){
        // Open and close take the same request type and differ only in the remote method they
        // reach.
        remoteLoader.openSkill(requestBody, callback, did);
    }

    @Override
    public <T> void closeSkill(SwitchSkillRequestBody requestBody, Callback<SwitchSkillResponseBean> callback, String did) {
        remoteLoader.closeSkill(requestBody, callback, did);
    }

    @Override
    public <T> void openChildMode(ChildRequestBody requestBody, Callback<ChildResponseBody> callback, String did) {
        // The three child-mode calls share one argument shape: body, Retrofit callback and device
        // id, all forwarded as given.
        remoteLoader.openChildMode(requestBody, callback, did);
    }

    @Override
    public <T> void closeChildMode(ChildRequestBody requestBody, Callback<ChildResponseBody> callback, String did) {
        remoteLoader.closeChildMode(requestBody, callback, did);
    }

    @Override
    public <T> void queryChildMode(ChildRequestBody requestBody, Callback<ChildResponseBody> callback, String did) {
        remoteLoader.queryChildMode(requestBody, callback, did);
    }

    @Override
    public void downloadFile(String fileUrl, com.albera.xiaoyaRok.callback.Callback<ResponseBody> callback){
        // The app-level callback receives the raw ResponseBody on success, so reading its content
        // is up to the caller.
        remoteLoader.downloadFile(fileUrl, callback);
    }

    @Override
    public void uploadFrequentlyUsedAddresses(String deviceId, List<FrequentlyUsedModel> addresses, com.albera.xiaoyaRok.callback.Callback<String> callback) {
        // The device id and address list are not checked here; any validation or failure comes
        // back through the callback.
        remoteLoader.uploadFrequentlyUsedAddresses(deviceId, addresses, callback);
    }

    @Override
    public void queryFrequentlyUsedAddresses(String deviceId, com.albera.xiaoyaRok.callback.Callback<List<FrequentlyUsedModel>> callback) {
        remoteLoader.queryFrequentlyUsedAddresses(deviceId, callback);
    }

    @Override
    public void deleteFrequentlyUsedAddresses(String deviceId, String[] ids, com.albera.xiaoyaRok.callback.Callback<String> callback) {
        // The ids array is passed on as is; the remote loader decides how it is encoded.
        remoteLoader.deleteFrequentlyUsedAddresses(deviceId, ids, callback);
    }

    @Override
    public void uploadContacts(String deviceId, List<SimpleDial> contacts, com.albera.xiaoyaRok.callback.Callback<BlueContractModel> callback) {
        // Success is reported with a BlueContractModel, unlike the address and config uploads,
        // which report a String.
        remoteLoader.uploadContacts(deviceId, contacts, callback);
    }

    @Override
    public void queryNavConfig(String deviceId, com.albera.xiaoyaRok.callback.Callback<List<NavConfig>> callback) {
        // The parsed list of navigation configs arrives through the callback's onSuccess.
        remoteLoader.queryNavConfig(deviceId, callback);
    }

    @Override
    public void uploadNavConfig(String deviceId, List<NavConfig> configs, com.albera.xiaoyaRok.callback.Callback<String> callback) {
        // Forwarded unchanged, like every method in this class.
        remoteLoader.uploadNavConfig(deviceId, configs, callback);
    }
}
