/*
 * Keeps static, process-wide copies of car-related settings: frequently used addresses, quick-dial
 * contacts, navigation config, car info and one chosen POI. It syncs them with a cloud service
 * keyed by the current SDK device's id. Each network method first checks for a current device and
 * fails the callback with an empty message when there is none. Otherwise it calls
 * ConnectRepository, and most of these methods update the static state inside the success callback
 * before answering. POI search history comes instead from the local database through
 * PoiSearchHistoryDao.
 */
package com.albera.xiaoyaRok.business.car.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.business.car.model.BlueContractModel;
import com.albera.xiaoyaRok.business.car.model.CarInfo;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.model.NavConfig;
import com.albera.xiaoyaRok.business.car.model.PoiSearchHistory;
import com.albera.xiaoyaRok.business.car.model.SimpleDial;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.net.source.ConnectRepository;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.qualerix.mobile.sdk.bean.SDKDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataFetcher {

    /**
     * Name-keyed view of the addresses; frequentlyUsedList is refilled from its values on each
     * refresh or default seeding, but removeFrequentlyUsed changes only the list.
     */
    public static Map<String, FrequentlyUsedModel> frequentlyUsedMap = new HashMap<>();
    /**
     * The same list object is handed to callers every time, so anyone holding it sees later
     * refreshes and removals.
     */
    public static List<FrequentlyUsedModel> frequentlyUsedList = new ArrayList<>();
    /**
     * Replaced by reference in uploadSimpleDials before the upload starts, so it holds the new
     * list even when that upload fails.
     */
    public static List<SimpleDial> simpleDials = new ArrayList<>();
    /**
     * Package-private cache filled by the nested callbacks below; a null or empty answer leaves
     * the earlier entries in place.
     */
    static List<CarInfo> carInfos = new ArrayList<>();
    /**
     * Last config fetched or saved; it stays null until getNavConfig or saveNavConfig succeeds.
     */
    public static NavConfig navConfig;

    /**
     * The single POI stored by setPoiItem and returned by getPoiItem; no other method in this
     * class reads it.
     */
    private static PoiItem poiItem;

    public static void getFrequentlyUsed(final Callback<List<FrequentlyUsedModel>> callback) {
        SDKDevice sdkDevice = QualerixMobileSDK.device.getCurrentDevice();
        if (sdkDevice == null) {
            callback.onFailure("");
        } else {
            // The device id is what identifies the device in every repository call in this class.
            String deviceName = sdkDevice.getDeviceId();
            ConnectRepository.getInstance().queryFrequentlyUsedAddresses(deviceName, new Callback<List<FrequentlyUsedModel>>() {
                @Override
                public void onSuccess(List<FrequentlyUsedModel> frequentlyUsedModels) {
                    if (keepFrequentlyUsed(frequentlyUsedModels)) {
                        callback.onSuccess(frequentlyUsedList);
                    } else {
                        // An empty result uploads the two defaults; the callback answers after the
                        // upload and one refetch.
                        addDefaultFrequentlyUsed(deviceName, callback);
                    }
                }

                @Override
                public void onFailure(String s) {
                    callback.onFailure(s);
                }
            });
        }
    }

    /**
     * Keeps the cloud's addresses, keyed by name, so duplicate names keep only the last entry, and
     * list order follows the map, not the server. An empty answer only clears the map and gives
     * false.
     */
    private static boolean keepFrequentlyUsed(List<FrequentlyUsedModel> frequentlyUsedModels) {
        frequentlyUsedMap.clear();
        if (frequentlyUsedModels == null || frequentlyUsedModels.isEmpty()) {
            return false;
        }
        for (FrequentlyUsedModel model : frequentlyUsedModels) {
            frequentlyUsedMap.put(model.getName(), model);
        }
        // The list is cleared only after the empty check, so an empty answer leaves the old list
        // in place while the map is already empty.
        frequentlyUsedList.clear();
        frequentlyUsedList.addAll(frequentlyUsedMap.values());
        return true;
    }

    /**
     * Seeds entries named 家 and 公司 locally, then uploads them through addFrequentlyUsed with no
     * extra entry.
     */
    private static void addDefaultFrequentlyUsed(String deviceName, final Callback<List<FrequentlyUsedModel>> callback) {
        Log.e("DataFetcher", "获得地址列表为空，添加初始项家和公司");
        frequentlyUsedMap.put("家", new FrequentlyUsedModel("家"));
        frequentlyUsedMap.put("公司", new FrequentlyUsedModel("公司"));
        // The list is rebuilt before the upload because addFrequentlyUsed sends a copy of
        // frequentlyUsedList, not of the map.
        frequentlyUsedList.clear();
        frequentlyUsedList.addAll(frequentlyUsedMap.values());
        addFrequentlyUsed(null, new Callback<String>() {
            @Override
            public void onFailure(String s) {
                Log.d("DataFetcher", "上传初始项失败");
                callback.onFailure(s);
            }

            @Override
            public void onSuccess(String result) {
                Log.d("DataFetcher", "成功上传初始项家和公司");
                // frequentlyUsedList is read when this fires, so it holds whatever the refetch
                // inside addFrequentlyUsed kept.
                callback.onSuccess(frequentlyUsedList);
            }
        });
    }

    /**
     * Deletes one address on the cloud by its id and removes it from the local list once the cloud
     * accepts.
     */
    public static void removeFrequentlyUsed(final FrequentlyUsedModel frequentlyUsedModel, final Callback<String> callback) {
        SDKDevice deviceInfo = QualerixMobileSDK.device.getCurrentDevice();
        if (deviceInfo == null) {
            callback.onFailure("");
        } else {
            String deviceName = deviceInfo.getDeviceId();
            // An entry with a null or empty id returns here without calling the callback, so a
            // caller waiting on it never gets an answer.
            if (TextUtils.isEmpty(frequentlyUsedModel.getId())) return;
            String[] ids = {frequentlyUsedModel.getId()};
            ConnectRepository.getInstance().deleteFrequentlyUsedAddresses(deviceName, ids, new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    // Removal relies on FrequentlyUsedModel's equals; the name map keeps the entry
                    // until the next refresh rebuilds it.
                    frequentlyUsedList.remove(frequentlyUsedModel);
                    callback.onSuccess("");
                }

                @Override
                public void onFailure(String s) {
                    callback.onFailure("");
                }
            });
        }
    }

    /**
     * Uploads the whole current list plus the new entry as one batch; a null entry just re-sends
     * the current list.
     */
    public static void addFrequentlyUsed(final FrequentlyUsedModel frequentlyUsedModel, final Callback<String> callback) {
        SDKDevice deviceInfo = QualerixMobileSDK.device.getCurrentDevice();
        if (deviceInfo == null) {
            callback.onFailure("");
        } else {
            String deviceName = deviceInfo.getDeviceId();
            // A copy is sent so frequentlyUsedList itself stays unchanged if the upload fails.
            List<FrequentlyUsedModel> addresses = new ArrayList<>();
            addresses.addAll(frequentlyUsedList);
            if (frequentlyUsedModel!=null) {
                addresses.add(frequentlyUsedModel);
            }
            ConnectRepository.getInstance().uploadFrequentlyUsedAddresses(deviceName, addresses, new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The local list changes only after a successful upload, and is read back
                    // from the cloud so that new entries carry the ids it gave them.
                    ConnectRepository.getInstance().queryFrequentlyUsedAddresses(deviceName, new Callback<List<FrequentlyUsedModel>>() {
                        @Override
                        public void onSuccess(List<FrequentlyUsedModel> frequentlyUsedModels) {
                            if (keepFrequentlyUsed(frequentlyUsedModels)) {
                                callback.onSuccess("");
                            } else {
                                // An empty refetch after a successful upload is reported as a
                                // failure, and by then keepFrequentlyUsed has already cleared the
                                // map.
                                callback.onFailure("");
                            }
                        }

                        @Override
                        public void onFailure(String s) {
                            callback.onFailure("");
                        }
                    });
                }

                @Override
                public void onFailure(String s) {
                    callback.onFailure("");
                }
            });
        }
    }

    /**
     * Sends the whole quick-dial list for the device and, on success, stores true in the xiaoya_sp
     * preferences under DeviceManager's getSyncedPrefKey key.
     */
    public static void uploadSimpleDials(final List<SimpleDial> allSimpleDials, final Callback<BlueContractModel> callback) {
        SDKDevice deviceInfo = QualerixMobileSDK.device.getCurrentDevice();
        if (deviceInfo == null) {
            callback.onFailure("");
        } else {
            String deviceName = deviceInfo.getDeviceId();
            simpleDials = allSimpleDials;
            ConnectRepository.getInstance().uploadContacts(deviceName, allSimpleDials, new Callback<BlueContractModel>() {
                @Override
                public void onSuccess(BlueContractModel blueContractModel) {
                    //update local status
                    SharedPreferenceManager.putBooleanInFile("xiaoya_sp", DeviceManager.getInstance().getSyncedPrefKey(), true);
                    callback.onSuccess(blueContractModel);
                }

                @Override
                public void onFailure(String s) {
                    callback.onFailure("");
                }
            });
        }
    }

    /**
     * Reads local history synchronously and answers on the caller's thread; a database error gives
     * an empty list from PoiSearchHistoryDao, never onFailure.
     */
    public static void getPoiSearchHistory(Context context, @NonNull Callback<List<PoiSearchHistory>> callback) {
        List<PoiSearchHistory> poiSearchHistories = new PoiSearchHistoryDao(context).getAllHistory();
        callback.onSuccess(poiSearchHistories);
    }

    public static void getNavConfig(final Callback<NavConfig> callback) {
        SDKDevice sdkDevice = QualerixMobileSDK.device.getCurrentDevice();
        if (sdkDevice == null) {
            callback.onFailure("");
        } else {
            String deviceName = sdkDevice.getDeviceId();
            ConnectRepository.getInstance().queryNavConfig(deviceName, new Callback<List<NavConfig>>() {
                @Override
                public void onSuccess(List<NavConfig> navConfigs) {
                    // Only the first config is used; an empty answer keeps the cached one, and a
                    // blank NavConfig is created only when nothing was cached before.
                    if (navConfigs != null && !navConfigs.isEmpty()) {
                        navConfig = navConfigs.get(0);
                    }
                    if (navConfig == null) navConfig = new NavConfig();
                    callback.onSuccess(navConfig);
                }

                @Override
                public void onFailure(String s) {
                    callback.onFailure(s);
                }
            });
        }
    }

    /**
     * Uploads the config as a one-item list and caches it only after the cloud accepts it.
     */
    public static void saveNavConfig(final NavConfig navConfig, final Callback<String> callback) {
        SDKDevice deviceInfo = QualerixMobileSDK.device.getCurrentDevice();
        if (deviceInfo == null) {
            callback.onFailure("");
        } else {
            String deviceName = deviceInfo.getDeviceId();
            List<NavConfig> configList = new ArrayList<>();
            configList.add(navConfig);
            ConnectRepository.getInstance().uploadNavConfig(deviceName, configList, new Callback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The class name is needed here because the parameter shadows the static field
                    // of the same name.
                    DataFetcher.navConfig = navConfig;
                    callback.onSuccess("");
                }

                @Override
                public void onFailure(String s) {
                    callback.onFailure("");
                }
            });
        }
    }

    public static void setPoiItem(PoiItem poi) {
        poiItem = poi;
    }

    public static PoiItem getPoiItem() {
        return poiItem;
    }

    /**
     * Fills the shared carInfos cache from a list answer; the constructor leaves callback null, so
     * it must be assigned before either method runs.
     */
    private static final class CarInfosCallback
    implements Callback<List<CarInfo>> {
        Callback callback;

        CarInfosCallback() {
        }

        @Override
        public void onFailure(String message) {
            this.callback.onFailure(message);
        }

        @Override
        public void onSuccess(List<CarInfo> list) {
            // For a null or empty list the caller still gets carInfos, holding whatever was cached
            // before.
            if (list != null && !list.isEmpty()) {
                DataFetcher.carInfos.clear();
                DataFetcher.carInfos.addAll(list);
            }
            this.callback.onSuccess(DataFetcher.carInfos);
        }
    }

    /**
     * Empties carInfos once the server reports success; the result is cast to String, so a
     * non-String result throws ClassCastException.
     */
    private static final class CarInfosClearedCallback
    implements Callback {
        Callback callback;

        CarInfosClearedCallback() {
        }

        @Override
        public void onFailure(String message) {
            // The failure message is dropped, and the caller gets an empty string instead.
            this.callback.onFailure("");
        }

        @Override
        public void onSuccess(Object result) {
            this.onCarInfosCleared((String)result);
        }

        public void onCarInfosCleared(String message) {
            DataFetcher.carInfos.clear();
            this.callback.onSuccess("");
        }
    }

    /**
     * Appends its carInfo to the cache after success; both fields must be set first, and an unset
     * carInfo is appended as null.
     */
    private static final class CarInfoAddedCallback
    implements Callback {
        Callback callback;
        CarInfo carInfo;

        CarInfoAddedCallback() {
        }

        @Override
        public void onFailure(String message) {
            this.callback.onFailure("");
        }

        @Override
        public void onSuccess(Object result) {
            this.onCarInfoAdded((String)result);
        }

        public void onCarInfoAdded(String message) {
            DataFetcher.carInfos.add(this.carInfo);
            this.callback.onSuccess("");
        }
    }
}
