/*
 * Keeps a single shared instance that holds fixed string-to-number lookup tables, fetches the
 * skill list for the current device from the remote repository, and opens or closes individual
 * skills by id. A fetch reads the current device, posts its type id, replaces the cached `skills`
 * list on success, and then pushes a fresh list copy to every registered callback. The
 * `requesting` flag is shared by both fetch methods, so only one fetch runs at a time.
 * `fetchSkillsWithLocal` follows the same path but puts the entries from a bundled asset file in
 * front of the remote ones before callbacks run. Opening and closing a skill report only to the
 * callback passed in, not to the registered set.
 */
package com.albera.xiaoyaRok.manager;

import android.util.Log;

import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.model.net.DeviceSkillRequestBody;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.model.net.SwitchSkillRequestBody;
import com.albera.xiaoyaRok.model.net.SwitchSkillResponseBean;
import com.albera.xiaoyaRok.net.source.ConnectRepository;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.ParamsUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * describe: 技能管理类
 */
public class SkillManager {
    private static final String TAG = SkillManager.class.getSimpleName();
    /**
     * Set to true just before a fetch is posted and cleared in every response path. While it is
     * true, both fetch methods return at once without notifying anyone, so a second caller sees
     * the result only through a callback registered with `addCallback`.
     */
    private boolean requesting = false;
    /**
     * Only read through `hasDeviceTypeId`, and it holds a single entry.
     */
    private Map<String, Integer> deviceTypeIds = new HashMap<>();
    /**
     * The values are not unique: two keys map to 0xA and two others map to 0xB. A lookup from
     * number back to key cannot tell those keys apart.
     */
    private Map<String, Integer> skillIds = new HashMap<>();
    private Map<String, Integer> speakerTypeIds = new HashMap<>();
    /**
     * Replaced as a whole on each successful fetch, never merged. After a successful fetch it is
     * normalized to a non-null list.
     */
    private List<DeviceSkillResponseBean.SkillsBean> skills = new ArrayList<>();
    /**
     * A HashSet, so registering the same callback twice stores it once, and notification order is
     * unspecified.
     */
    private Set<Callback<List<DeviceSkillResponseBean.SkillsBean>>> skillCallbacks = new HashSet<>();

    /**
     * The holder class is initialized only on the first `getInstance` call. JVM class
     * initialization then creates the instance exactly once, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final SkillManager instance = new SkillManager();
    }

    private SkillManager() {
        initMaps();
    }

    /**
     * Runs once, from the constructor. Nothing in this class removes entries afterwards.
     */
    private void initMaps() {
        //deviceTypeIds
        deviceTypeIds.put("RD16EC79A5AB46FBBFBFB683D82E2FB9", 0);
        //skillIds
        skillIds.put("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", 0xA);
        skillIds.put("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB", 0xB);

        skillIds.put("REDE188BECB74251AD6CE65ECE8A888C", 0);
        skillIds.put("RC528E2DD8E745E195173D9F8BE48436", 1);
        skillIds.put("RD4724382C28463C824C424808D01A79", 2);
        skillIds.put("R165ECD08C90491B89C809753D1F322F", 3);
        skillIds.put("R233A4F187F34C94B93EE3BAECFCE2E3", 4);
        skillIds.put("R786530EA1884AACA79792C04A833885", 5);
        skillIds.put("RD311D28837747059F938D3107FCB9F2", 6);
        skillIds.put("R4AB842832E84BBD8B2DD6537DAFF790", 7);
        skillIds.put("R05A20771E99463ABEBCDFDDE34B07E2", 8);
        skillIds.put("R58DE40F015748EC81331682042DE0CD", 9);
        skillIds.put("E33FCE60E7294A61B84C43C1A171DFD8", 0xA);
        skillIds.put("R05BAB8A256940FD80A271EAC899B2AF", 0xB);

        //speakerTypeIds
        speakerTypeIds.put("R6B4FEE95A274B60B69F43BD92ABED1D", 0);
        speakerTypeIds.put("RCAD4BCEE3F5433DB895BDF8EE7AF7D4", 1);
        speakerTypeIds.put("RB79EAAD527E4A7BA79482781C65C2B4", 2);
        speakerTypeIds.put("RC17E94C04B449D4B146E50BADC33D99", 3);
        speakerTypeIds.put("RFCBA81EECAC4E11BA0EBC1AEC397A93", 4);
        speakerTypeIds.put("R2C61BA6884B482199B9D7C3966C986B", 5);
        speakerTypeIds.put("RFFB3F25881D488C8904B8942FCFEFAE", 6);
        speakerTypeIds.put("RA61708C53EE48B8AA6EAD438DC6BF02", 7);
    }

    public boolean hasSkillId(String key) {
        return skillIds.containsKey(key);
    }

    public boolean hasDeviceTypeId(String key) {
        return deviceTypeIds.containsKey(key);
    }

    public boolean hasSpeakerTypeId(String key) {
        return speakerTypeIds.containsKey(key);
    }

    /**
     * Returns the live, raw-typed map rather than a copy, so writes by a caller change what
     * `hasSkillId` reports.
     */
    public Map getSkillIds() {
        return skillIds;
    }

    public Map getSpeakerTypeIds() {
        return speakerTypeIds;
    }

    public static SkillManager getInstance() {
        return SkillManager.SingletonHolder.instance;
    }

    /**
     * 获取 skills
     */
    public void fetchSkills(Lifeful lifeful) {
        if (requesting) {
            Log.i(TAG, "getSkilling");
            return;
        }
        Device<SDKDevice> currentDevice = DeviceManager.getInstance().refreshCurrentDevice(lifeful);
        if (currentDevice == null) {
            Log.e(TAG, "device == null");
            notifyCallbacks(false);
            return;
        }
        DeviceSkillRequestBody body = new DeviceSkillRequestBody();
        body.setDeviceTypeId(currentDevice.getDevice().getDevice_type_id());
        body.setLanguage("ZH");
        // Set before the request is enqueued, so a call made while it is in flight hits the guard
        // above.
        requesting = true;
        ConnectRepository.getInstance().postDeviceSkill(body, new retrofit2.Callback<DeviceSkillResponseBean>() {
            @Override
            public void onResponse(Call<DeviceSkillResponseBean> call, Response<DeviceSkillResponseBean> response) {
                if (response.isSuccessful() && response.body() != null
                        && "OK".equals(response.body().getStatusInfo().getCode())) {
                    // The response list replaces the cache. A null list becomes an empty one, so
                    // `notifyCallbacks` always copies from a non-null list.
                    skills = response.body().getSkills();
                    if (skills == null) {
                        skills = new ArrayList<>();
                    }
                    notifyCallbacks(true);
                    LogUtil.debug(TAG, "getSkills: success!");
                } else {
                    Log.e(TAG, "getSkills: onResponse call = " + call.toString() + "\nCallback:" + response.toString());
                    notifyCallbacks(false);
                }
                // Cleared only after callbacks have run. A callback that calls `fetchSkills` from
                // `onSuccess` is therefore ignored by the guard, because the flag is still true at
                // that point.
                requesting = false;
            }

            @Override
            public void onFailure(Call<DeviceSkillResponseBean> call, Throwable t) {
                Log.e(TAG, "getSkills: onFailure\n" + call.toString());
                // Here the flag is cleared before notifying, so a callback that calls
                // `fetchSkills` again from `onError` does start a new request.
                requesting = false;
                notifyCallbacks(false);
            }
        }, ParamsUtils.buildParams());
    }

    /**
     * 开启技能
     */
    public void openSkill(String skillId, Callback<Object> callback) {
        SwitchSkillRequestBody body = new SwitchSkillRequestBody();
        // The skill id travels in the request body's app-id field.
        body.setAppId(skillId);
        ConnectRepository.getInstance().openSkill(body, new retrofit2.Callback<SwitchSkillResponseBean>() {
            @Override
            public void onResponse(Call<SwitchSkillResponseBean> call, Response<SwitchSkillResponseBean> response) {
                // Success here checks the code directly on the body, whereas a fetch reads it from
                // `getStatusInfo()`.
                if (response.isSuccessful() && response.body() != null && "OK".equals(response.body().getCode())) {
                    callback.onSuccess(null);
                    LogUtil.debug(TAG, "openSkill: success!");
                } else {
                    Log.e(TAG, "getSkills: onResponse call = " + call.toString() + "\nCallback:" + response.toString());
                    // The error text depends on the response. A successful HTTP response whose
                    // body code is not "OK" reports that code, for example "FAIL". A response with
                    // no body reports the HTTP status message instead.
                    callback.onError(response.body() != null ? response.body().getCode() : response.message());
                }
            }

            @Override
            public void onFailure(Call<SwitchSkillResponseBean> call, Throwable t) {
                Log.e(TAG, "openSkill: onFailure\n" + call.toString());
                // Passes the throwable's message through unchanged, which may be null.
                callback.onError(t.getMessage());
            }
        }, ParamsUtils.buildParams());
    }

    /**
     * 关闭技能
     */
    public void closeSkill(String skillId, Callback<Object> callback) {
        // Same request shape and result handling as `openSkill`; only the repository endpoint
        // differs.
        SwitchSkillRequestBody body = new SwitchSkillRequestBody();
        body.setAppId(skillId);
        ConnectRepository.getInstance().closeSkill(body, new retrofit2.Callback<SwitchSkillResponseBean>() {
            @Override
            public void onResponse(Call<SwitchSkillResponseBean> call, Response<SwitchSkillResponseBean> response) {
                if (response.isSuccessful() && response.body() != null && "OK".equals(response.body().getCode())) {
                    callback.onSuccess(null);
                    LogUtil.debug(TAG, "openSkill: success!");
                } else {
                    Log.e(TAG, "getSkills: onResponse call = " + call.toString() + "\nCallback:" + response.toString());
                    callback.onError(response.body() != null ? response.body().getCode() : response.message());
                }
            }

            @Override
            public void onFailure(Call<SwitchSkillResponseBean> call, Throwable t) {
                Log.e(TAG, "closeSkill: onFailure\n" + call.toString());
                callback.onError(t.getMessage());
            }
        }, ParamsUtils.buildParams());
    }

    /**
     * 通知所有注册的回调
     */
    private void notifyCallbacks(boolean success) {
        if (skillCallbacks != null && skillCallbacks.size() > 0) {
            for (Callback<List<DeviceSkillResponseBean.SkillsBean>> callback : skillCallbacks) {
                if (success) {
                    List<DeviceSkillResponseBean.SkillsBean> deepCopySkills = new ArrayList<>();
                    if (skills != null) {
                        deepCopySkills.addAll(skills);
                    }
                    callback.onSuccess(deepCopySkills);
                } else {
                    // The failure path carries no detail; every callback receives an empty string.
                    callback.onError("");
                }
            }
        }
    }

    public void addCallback(Callback callback) {
        skillCallbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        if (skillCallbacks.contains(callback)) {
            skillCallbacks.remove(callback);
        }
    }

    /**
     * 加载本地的技能json
     */
    private void loadLocalSkills() {
        String json = FileUtil.readAssetFileData(XYApplication.getMyApplicationContext(), "local_skill.json");
        List<DeviceSkillResponseBean.SkillsBean> localSkills = new Gson().fromJson(json, new TypeToken<List<DeviceSkillResponseBean.SkillsBean>>() {
        }.getType());
        // Inserting at index 0 keeps the local entries in file order ahead of the remote ones. For
        // example, remote [x, y] plus local [a, b] becomes [a, b, x, y].
        this.skills.addAll(0, localSkills);
    }

    /**
     * 获取 skills && 插入本地的技能json
     */
    public void fetchSkillsWithLocal(Lifeful lifeful) {
        if (requesting) {
            Log.i(TAG, "getSkilling");
            return;
        }
        Device<SDKDevice> currentDevice = DeviceManager.getInstance().refreshCurrentDevice(lifeful);
        if (currentDevice == null) {
            Log.e(TAG, "device == null");
            // Unlike `fetchSkills`, this returns without notifying callbacks.
            return;
        }
        DeviceSkillRequestBody body = new DeviceSkillRequestBody();
        body.setDeviceTypeId(currentDevice.getDevice().getDevice_type_id());
        body.setLanguage("ZH");
        requesting = true;
        ConnectRepository.getInstance().postDeviceSkill(body, new retrofit2.Callback<DeviceSkillResponseBean>() {
            @Override
            public void onResponse(Call<DeviceSkillResponseBean> call, Response<DeviceSkillResponseBean> response) {
                if (response.isSuccessful() && response.body() != null
                        && "OK".equals(response.body().getStatusInfo().getCode())) {
                    skills = response.body().getSkills();
                    if (skills == null) {
                        skills = new ArrayList<>();
                    }
                    // Merges after the null normalization and before notification, so callbacks
                    // receive the combined list.
                    loadLocalSkills();
                    notifyCallbacks(true);
                    LogUtil.debug(TAG, "getSkills: success!");
                } else {
                    Log.e(TAG, "getSkills: onResponse call = " + call.toString() + "\nCallback:" + response.toString());
                    notifyCallbacks(false);
                }
                requesting = false;
            }

            @Override
            public void onFailure(Call<DeviceSkillResponseBean> call, Throwable t) {
                Log.e(TAG, "getSkills: onFailure\n" + call.toString());
                requesting = false;
                notifyCallbacks(false);
            }
        }, ParamsUtils.buildParams());
    }
}
