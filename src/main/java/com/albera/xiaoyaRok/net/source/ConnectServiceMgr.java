/*
 * Builds and sends the app's HTTP requests through Retrofit service instances, one per business
 * channel, each created in the constructor from RetrofitMgr with its own index. Token, skill and
 * child-mode calls serialize a request bean with Gson and enqueue it with the caller's Retrofit
 * callback unchanged. Navigation and contact calls first get a signed envelope from
 * buildSignedParams, add a businessParams object, and post it as JSON. They then translate the
 * CarResponse or CarResponseV2 reply into the app's own Callback, mapping every failure to onError
 * with an empty message. Every method returns at once, and results arrive asynchronously.
 */
package com.albera.xiaoyaRok.net.source;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.CarResponse;
import com.albera.xiaoyaRok.business.car.model.CarResponseV2;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.model.NavConfig;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.model.net.DeviceSkillRequestBody;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.model.net.SwitchSkillRequestBody;
import com.albera.xiaoyaRok.model.net.SwitchSkillResponseBean;
import com.albera.xiaoyaRok.module.child.ChildRequestBody;
import com.albera.xiaoyaRok.module.child.ChildResponseBody;
import com.albera.xiaoyaRok.net.RetrofitMgr;
import com.albera.xiaoyaRok.net.remote.ConnectService;
import com.albera.xiaoyaRok.util.QualerixMD5;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.sdk.QualerixMobileSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConnectServiceMgr {

    /**
     * 面向不同的业务设立不同的通道的连接
     */
    private ConnectService backupService = null;

    /**
     * Built from channel index 0 and used only by refreshToken.
     */
    private ConnectService tokenService = null;

    /**
     * Built from channel index 2 and used by the frequently-used address and navigation-config
     * methods.
     */
    private ConnectService navigationService = null;

    /**
     * Built from channel index 3 and used by uploadContacts.
     */
    private ConnectService contactService = null;

    /**
     * Built from channel index 1. It carries device skills, skill switching, the three child-mode
     * calls and downloadFile.
     */
    private ConnectService skillService = null;

    private ConnectService defaultService;

    public ConnectServiceMgr() {
        // Each field gets its own index, 0 to 5, passed to createService with the same
        // ConnectService interface.
        tokenService = RetrofitMgr.getInstance().createService(0, ConnectService.class);

        skillService = RetrofitMgr.getInstance().createService(1, ConnectService.class);

        navigationService = RetrofitMgr.getInstance().createService(2, ConnectService.class);

        contactService = RetrofitMgr.getInstance().createService(3, ConnectService.class);

        backupService = RetrofitMgr.getInstance().createService(4, ConnectService.class);

        defaultService = RetrofitMgr.getInstance().createService(5, ConnectService.class);
    }

    /**
     * Serializes the request bean with a default Gson, then posts it as a UTF-8 JSON body on the
     * token channel. HTTP and transport errors go straight to the caller's Retrofit callback
     * without translation.
     */
    public <T> void refreshToken(TokenRefreshRequestBody requestBody, final Callback<TokenRefreshResponseBean> callback) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        final Call<TokenRefreshResponseBean> call = tokenService.postRefreshToken(body);
        // Logs the resolved request URL with an empty tag. Building the request does not send it;
        // only enqueue does.
        Log.d("", call.request().url().toString());
        call.enqueue(callback);
    }

    /**
     * Same JSON-body pattern as refreshToken, but on the skill channel. The device id is passed to
     * the service method as a separate argument, not inside the body.
     */
    public <T> void postDeviceSkill(DeviceSkillRequestBody requestBody, Callback<DeviceSkillResponseBean> callback, String did) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        skillService.postDeviceSkill(body,did).enqueue(callback);
    }

    public <T> void openSkill(SwitchSkillRequestBody requestBody, final Callback<SwitchSkillResponseBean> callback, String did){
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        // closeSkill is identical except for calling postCloseSkill.
        final Call<SwitchSkillResponseBean> call = skillService.postOpenSkill(body, did);
        Log.d("", call.request().url().toString());
        call.enqueue(callback);
    }

    public <T> void closeSkill(SwitchSkillRequestBody requestBody, final Callback<SwitchSkillResponseBean> callback, String did) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        final Call<SwitchSkillResponseBean> call = skillService.postCloseSkill(body, did);
        Log.d("", call.request().url().toString());
        call.enqueue(callback);
    }

    public <T> void openChildMode(ChildRequestBody requestBody, final Callback<ChildResponseBody> callback, String did) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        // The three child-mode methods differ only in the endpoint: open, close or query. Each
        // sends the same request type with the device id.
        final Call<ChildResponseBody> call = skillService.postOpenChildMode(body, did);
        Log.d("", call.request().url().toString());
        call.enqueue(callback);
    }

    public <T> void closeChildMode(ChildRequestBody requestBody, final Callback<ChildResponseBody> callback, String did) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        final Call<ChildResponseBody> call = skillService.postCloseChildMode(body, did);
        Log.d("", call.request().url().toString());
        call.enqueue(callback);
    }

    public <T> void queryChildMode(ChildRequestBody requestBody, final Callback<ChildResponseBody> callback, String did) {
        Gson gson = new Gson();
        String requestStr = gson.toJson(requestBody);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestStr);
        final Call<ChildResponseBody> call = skillService.postQueryChildMode(body, did);
        Log.d("", call.request().url().toString());
        call.enqueue(callback);
    }

    /**
     * fileUrl is handed to the service as given. A 2xx response is reported through onSuccess with
     * response.body(); a non-2xx status reaches onError with the response message. Transport
     * failures reach onError, with the throwable's message.
     */
    public void downloadFile(String fileUrl, final com.albera.xiaoyaRok.callback.Callback<ResponseBody> callback) {
        // Unlike the navigation calls, errors here carry a message: the HTTP status message or the
        // throwable's message.
        skillService.downloadFile(fileUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * 上传常用地址
     */
    public void uploadFrequentlyUsedAddresses(String deviceId, List<FrequentlyUsedModel> addresses, final com.albera.xiaoyaRok.callback.Callback<String> callback) {

        // A null envelope means the user id is empty or signing failed. In that case the caller
        // gets onError before any network call is made.
        JSONObject params = buildSignedParams(deviceId, "com.qualerix.cas.xmly-car-navigation", "upload_address");
        if (null == params) {
            callback.onError("");
            return;
        } else {

            JSONObject businessObject = new JSONObject();
            try {

                Gson gson = new Gson();
                // The address list is serialized to a JSON string and stored as a string value.
                // The server therefore receives the addresses as embedded JSON text, not as a
                // nested array.
                String addressJsonStr = gson.toJson(addresses);
                // The current account token goes into the business parameters and is not part of
                // the signature.
                String token = QualerixAccountManager.getInstance().getToken();
                businessObject.put("token", token);
                businessObject.put("addresses", addressJsonStr);
                businessObject.put("sourceType", "1");
                params.put("businessParams", businessObject);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("");
                return;
            }

            // The envelope and its nested businessParams are sent as one JSON object body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            navigationService.uploadFrequentlyUsedAddress(body).enqueue(new Callback<CarResponse>() {
                @Override
                public void onResponse(Call<CarResponse> call, Response<CarResponse> response) {

                    // Success needs both a 2xx status and the body's own success flag; if either
                    // fails, onError is called. onSuccess gets an empty string because the reply
                    // data is not read.
                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            callback.onSuccess("");
                        } else {
                            callback.onError("");
                        }
                    } else {
                        callback.onError("");
                    }

                }

                @Override
                public void onFailure(Call<CarResponse> call, Throwable t) {
                    callback.onError("");
                }
            });

        }
    }

    /**
     * 获取常用地址
     */
    public void queryFrequentlyUsedAddresses(String deviceId, final com.albera.xiaoyaRok.callback.Callback<List<FrequentlyUsedModel>> callback) {
        // Same envelope as the upload, with the query_address intent.
        JSONObject params = buildSignedParams(deviceId, "com.qualerix.cas.xmly-car-navigation", "query_address");
        if (null == params) {
            callback.onError("");
            return;
        } else {

            try {

                JSONObject businessObject = new JSONObject();
                businessObject.put("sourceType", "1");
                // An empty name is sent along with sourceType; these are the only business fields
                // for this query.
                businessObject.put("name", "");
                params.put("businessParams", businessObject);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("");
                return;
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            navigationService.getFrequentlyUsedAddress(body).enqueue(new Callback<CarResponse>() {
                @Override
                public void onResponse(Call<CarResponse> call, Response<CarResponse> response) {
                    if (response.isSuccessful()) {
                        CarResponse carResponse = response.body();
                        List<FrequentlyUsedModel> models = new ArrayList<>();
                        // A missing data object or a null parse still reports success with an
                        // empty list. Only a false success flag or a non-2xx status reports an
                        // error.
                        if (carResponse.isSuccess()) {

                            CarResponse.Data data = carResponse.getData();
                            if (data != null) {
                                String dataStr = data.dataString;
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                // data.dataString holds the list as JSON text. It is parsed with a
                                // Gson that has serializeNulls set, and a TypeToken keeps the
                                // FrequentlyUsedModel element type.
                                List<FrequentlyUsedModel> tempList = gson.fromJson(dataStr, new TypeToken<List<FrequentlyUsedModel>>() {
                                }.getType());
                                if (tempList != null) {
                                    models.addAll(tempList);
                                }
                            }

                        } else {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(models);
                    } else {
                        callback.onError("");
                    }
                }

                @Override
                public void onFailure(Call<CarResponse> call, Throwable t) {
                    // Transport failures log the throwable's message, then report an empty error
                    // to the caller.
                    Log.i("lanxi", "fail: " + t.getMessage());
                    callback.onError("");
                }
            });

        }
    }

    /**
     * 删除常用地址
     */
    public void deleteFrequentlyUsedAddresses(String deviceId, String[] ids, final com.albera.xiaoyaRok.callback.Callback<String> callback) {
        // Same envelope, with the delete_address intent.
        JSONObject params = buildSignedParams(deviceId, "com.qualerix.cas.xmly-car-navigation", "delete_address");
        if (null == params) {
            callback.onError("");
            return;
        } else {

            try {
                JSONArray idsList = new JSONArray();
                // Each id is put at its own index, so {"a","b"} becomes ["a","b"]; an empty array
                // gives an empty JSON array.
                for (int k = 0; k < ids.length; k++) {
                    idsList.put(k, ids[k]);
                }
                JSONObject businessObject = new JSONObject();
                // Unlike the uploads, the ids go as a real nested JSON array, and no token or
                // sourceType is added.
                businessObject.put("ids", idsList);
                params.put("businessParams", businessObject);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("");
                return;
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            navigationService.deleteFrequentlyUsedAddress(body).enqueue(new Callback<CarResponse>() {
                @Override
                public void onResponse(Call<CarResponse> call, Response<CarResponse> response) {
                    if (response.isSuccessful()) {
                        // The reply data is ignored; onSuccess gets an empty string once both the
                        // status and the success flag pass.
                        if (response.body().isSuccess()) {
                            callback.onSuccess("");
                        } else {
                            callback.onError("");
                        }
                    } else {
                        callback.onError("");
                    }
                }

                @Override
                public void onFailure(Call<CarResponse> call, Throwable t) {
                    callback.onError("");
                }
            });

        }
    }

    /**
     * 上传导航配置
     */
    public void uploadNavConfig(String deviceId, List<NavConfig> configs, final com.albera.xiaoyaRok.callback.Callback<String> callback) {
        // Mirrors uploadFrequentlyUsedAddresses, using the upload_navigation_config intent.
        JSONObject params = buildSignedParams(deviceId, "com.qualerix.cas.xmly-car-navigation", "upload_navigation_config");
        if (null == params) {
            callback.onError("");
            return;
        } else {

            JSONObject businessObject = new JSONObject();
            try {

                Gson gson = new Gson();
                // As with addresses, the config list is embedded as a JSON string under
                // navigationConfigs, not as an array.
                String navConfigJsonStr = gson.toJson(configs);
                String token = QualerixAccountManager.getInstance().getToken();
                businessObject.put("token", token);
                businessObject.put("navigationConfigs", navConfigJsonStr);
                businessObject.put("sourceType", "1");
                params.put("businessParams", businessObject);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("");
                return;
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            navigationService.setNavConfig(body).enqueue(new Callback<CarResponse>() {
                @Override
                public void onResponse(Call<CarResponse> call, Response<CarResponse> response) {

                    if (response.isSuccessful()) {
                        if (response.body().isSuccess()) {
                            callback.onSuccess("");
                        } else {
                            callback.onError("");
                        }
                    } else {
                        callback.onError("");
                    }

                }

                @Override
                public void onFailure(Call<CarResponse> call, Throwable t) {
                    callback.onError("");
                }
            });

        }
    }

    /**
     * 获取导航配置
     */
    public void queryNavConfig(String deviceId, final com.albera.xiaoyaRok.callback.Callback<List<NavConfig>> callback) {
        // Mirrors queryFrequentlyUsedAddresses, using the query_navigation_config intent. Only
        // sourceType goes into businessParams.
        JSONObject params = buildSignedParams(deviceId, "com.qualerix.cas.xmly-car-navigation", "query_navigation_config");
        if (null == params) {
            callback.onError("");
            return;
        } else {

            try {
                JSONObject businessObject = new JSONObject();
                businessObject.put("sourceType", "1");
                params.put("businessParams", businessObject);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("");
                return;
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            navigationService.getNavConfig(body).enqueue(new Callback<CarResponse>() {
                @Override
                public void onResponse(Call<CarResponse> call, Response<CarResponse> response) {
                    if (response.isSuccessful()) {
                        CarResponse carResponse = response.body();
                        List<NavConfig> navConfigs = new ArrayList<>();
                        // Same rule as the address query: missing data gives an empty list with
                        // onSuccess, and a false success flag gives onError.
                        if (carResponse.isSuccess()) {

                            CarResponse.Data data = carResponse.getData();
                            if (data != null) {
                                String dataStr = data.dataString;
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                // Parses the data string into NavConfig objects with the same
                                // two-step approach as the address query.
                                List<NavConfig> tempList = gson.fromJson(dataStr, new TypeToken<List<NavConfig>>() {
                                }.getType());
                                if (tempList != null) {
                                    navConfigs.addAll(tempList);
                                }
                            }

                        } else {
                            callback.onError("");
                            return;
                        }
                        callback.onSuccess(navConfigs);
                    } else {
                        callback.onError("");
                    }
                }

                @Override
                public void onFailure(Call<CarResponse> call, Throwable t) {
                    Log.i("lanxi", "fail: " + t.getMessage());
                    callback.onError("");
                }
            });
        }
    }

    /**
     * 上传联系人
     *
     * @param deviceId 设备id
     * @param contacts 联系人
     */
    public void uploadContacts(String deviceId, List<SimpleDial> contacts, final com.albera.xiaoyaRok.callback.Callback<BlueContractModel> callback) {
        // Uses a separate domain for contacts, and posts on the contact channel instead of the
        // navigation one.
        JSONObject params = buildSignedParams(deviceId, "com.qualerix.cas.xmly-car-bluetooth-phone", "upload_contacts");
        if (null == params) {
            callback.onError("");
            return;
        } else {

            JSONObject businessObject = new JSONObject();
            try {

                // This Gson writes only fields marked with @Expose, so SimpleDial fields without
                // that annotation are left out of the persons string.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                String navConfigJsonStr = gson.toJson(contacts);
                String token = QualerixAccountManager.getInstance().getToken();
                businessObject.put("token", token);
                businessObject.put("persons", navConfigJsonStr);
                businessObject.put("sourceType", "1");
                // msisdn is set to the same uid that buildSignedParams uses as masterId.
                businessObject.put("msisdn", XmlyTokenUtil.getTokenInfo().getUid());
                params.put("businessParams", businessObject);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError("");
                return;
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
            // The reply is a CarResponseV2 with typed data, so no second JSON parse is needed.
            contactService.uploadContacts(body).enqueue(new Callback<CarResponseV2<BlueContractModel>>() {

                @Override
                public void onResponse(Call<CarResponseV2<BlueContractModel>> call, Response<CarResponseV2<BlueContractModel>> response) {

                    if (response.isSuccessful()) {
                        CarResponseV2 responseV2 = response.body();
                        // Here success also requires non-null data, unlike the navigation queries,
                        // which accept missing data as an empty list. The cast is needed because
                        // responseV2 is held as the raw type.
                        if (responseV2.isSuccess() && responseV2.getData() != null) {
                            callback.onSuccess((BlueContractModel) responseV2.getData());
                        } else {
                            callback.onError("");
                        }
                    } else {
                        callback.onError("");
                    }

                }

                @Override
                public void onFailure(Call<CarResponseV2<BlueContractModel>> call, Throwable t) {
                    callback.onError("");
                }
            });
        }
    }

    /**
     * Builds the common request envelope for the navigation and contact calls. It returns null
     * when the token info has no uid, or when any later step throws, so every caller checks for
     * null before sending.
     */
    private JSONObject buildSignedParams(String deviceId, String domainName, String intentName) {

        JSONObject params = new JSONObject();
        String masterId = XmlyTokenUtil.getTokenInfo().getUid();
        if (TextUtils.isEmpty(masterId)) {
            return null;
        }

        // A UUID string with its hyphens removed gives a 32-character hex nonce. The same value
        // goes into both the signed map and the envelope, and the two must match.
        String nonce = String.valueOf(UUID.randomUUID()).replaceAll("-", "");
        // Only these five fields are passed to the signer. sessionId, requestId, the timestamp and
        // the other fields are added afterwards and are not covered by the sign.
        Map<String, String> data = new HashMap<>();
        data.put("masterId", masterId);
        data.put("deviceId", deviceId);
        data.put("domain", domainName);
        data.put("intent", intentName);
        data.put("nonce", nonce);

        try {
            // Signs with the SDK's app secret. Any exception from here to the deviceType lookup is
            // caught below, and the method returns null.
            String sign = QualerixMD5.sign(data, QualerixMobileSDK.getAppSecret());
            params.put("deviceId", deviceId);
            params.put("masterId", masterId);
            params.put("domain", domainName);
            params.put("intent", intentName);
            params.put("nonce", nonce);
            params.put("sign", sign);
            params.put("signMethod", "MD5");
            // sessionId and requestId are fresh UUIDs on each call, with hyphens removed and
            // independent of the nonce.
            params.put("sessionId", String.valueOf(UUID.randomUUID()).replaceAll("-", ""));
            params.put("requestId", String.valueOf(UUID.randomUUID()).replaceAll("-", ""));
            // The timestamp is in epoch milliseconds, taken when the envelope is built, not when
            // the request is sent.
            params.put("requestTimestamp", System.currentTimeMillis());
            params.put("appId", "com.albera.xiaoyaRok");
            params.put("appVersion", getAppVersion());
            params.put("version", "2.0.0");
            params.put("deviceType", QualerixDeviceManager.getInstance().getCurrentDevice().getDevice_type_id());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return params;

    }

    /**
     * Reads this app's versionName from the application context's package manager. It returns an
     * empty string if the package lookup throws NameNotFoundException.
     */
    private String getAppVersion() {
        String version = "";
        try {
            PackageInfo info = XYApplication.getMyApplicationContext().getPackageManager().getPackageInfo(XYApplication.getMyApplicationContext().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

}
