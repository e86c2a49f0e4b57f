/*
 * Declares the device-cloud operations that the connect repository and its remote loader both
 * implement. The first group sends a request body with a retrofit2 Callback and, for the skill and
 * child-mode calls, the did value as an extra argument. The second group works per device id and
 * reports through the app's own Callback type. Results arrive only through the callbacks, and the
 * methods return nothing.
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

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Callback;

/**
 * The device-cloud calls, as the repository and its remote loader both offer them. did is the
 * Authorization value of the skill service.
 */
public interface IConnectService {

    <T> void refreshToken(TokenRefreshRequestBody requestBody, Callback<TokenRefreshResponseBean> callback);

    <T> void postDeviceSkill(DeviceSkillRequestBody requestBody, Callback<DeviceSkillResponseBean> callback, String did);

    <T> void openSkill(SwitchSkillRequestBody requestBody, Callback<SwitchSkillResponseBean> callback, String did);

    <T> void closeSkill(SwitchSkillRequestBody requestBody, Callback<SwitchSkillResponseBean> callback, String did);

    <T> void openChildMode(ChildRequestBody requestBody, Callback<ChildResponseBody> callback, String did);

    <T> void closeChildMode(ChildRequestBody requestBody, Callback<ChildResponseBody> callback, String did);

    <T> void queryChildMode(ChildRequestBody requestBody, Callback<ChildResponseBody> callback, String did);

    /**
     * From here on, callback is the app's Callback type, not retrofit2's; downloadFile takes a
     * full file URL instead of a path below a service host.
     */
    void downloadFile(String fileUrl, com.albera.xiaoyaRok.callback.Callback<ResponseBody> callback);

    /**
     * Upload, query and delete of frequently used addresses are all keyed by deviceId.
     */
    void uploadFrequentlyUsedAddresses(String deviceId, List<FrequentlyUsedModel> addresses, com.albera.xiaoyaRok.callback.Callback<String> callback);

    void queryFrequentlyUsedAddresses(String deviceId, com.albera.xiaoyaRok.callback.Callback<List<FrequentlyUsedModel>> callback);

    /**
     * ids names the address entries to remove for that device.
     */
    void deleteFrequentlyUsedAddresses(String deviceId, String[] ids, com.albera.xiaoyaRok.callback.Callback<String> callback);

    /**
     * Contacts are sent as SimpleDial entries, and the result arrives as a BlueContractModel.
     */
    void uploadContacts(String deviceId, List<SimpleDial> contacts, com.albera.xiaoyaRok.callback.Callback<BlueContractModel> callback);

    /**
     * queryNavConfig and uploadNavConfig read and write the same List<NavConfig> shape for a
     * device.
     */
    void queryNavConfig(String deviceId, com.albera.xiaoyaRok.callback.Callback<List<NavConfig>> callback);

    void uploadNavConfig(String deviceId, List<NavConfig> configs, com.albera.xiaoyaRok.callback.Callback<String> callback);
}
