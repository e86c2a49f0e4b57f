/*
 * Serves as the entry point for the skill module: a lazily created singleton with static accessors
 * and discovery fetch methods. The static accessors hand out the alarm, remind and
 * cloud-alarm-config helper singletons. Each fetch builds an HTTP request against the discovery
 * base URL from the environment manager and attaches the current user's token as the token header.
 * It asks for callbacks on the UI thread and enqueues the request with the expected response class
 * and a callback wrapper that receives this manager and the caller's callback. Nothing is cached
 * here, so every call issues a new request.
 */
package com.qualerix.mobile.skill.lib;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillAllResponse;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillHomeResponse;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillItemBean;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.lib.xbase.account.RKAccountCenter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.skill.lib.callback.IGetSkillAllCallback;
import com.qualerix.mobile.skill.lib.callback.IGetSkillDetailCallback;
import com.qualerix.mobile.skill.lib.callback.IGetSkillHomeDataCallback;
import com.qualerix.mobile.skill.lib.callback.IGetSkillHotSearchCallback;
import com.qualerix.mobile.skill.lib.callback.IGetSkillListCallback;

@SuppressWarnings("unused")
public class RKSkillManager {
    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile RKSkillManager instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private RKSkillManager() {

    }

    public static RKSkillManager getInstance() {
        // The first unsynchronized check skips locking once the instance exists. The second check
        // inside the lock stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (RKSkillManager.class) {
                if (instance == null) {
                    instance = new RKSkillManager();
                }
            }
        }
        return instance;
    }

    /**
     * The static accessors do not need the manager instance; each one returns the named helper's
     * own singleton.
     */
    public static RKAlarmCompatHelper alarm() {
        return RKAlarmCompatHelper.getInstance();
    }

    public static AlarmNativeHelper alarmNative() {
        return AlarmNativeHelper.getInstance();
    }

    public static AlarmCloudHelper alarmCloud() {
        return AlarmCloudHelper.getInstance();
    }

    public static RKRemindCompatHelper remind() {
        return RKRemindCompatHelper.getInstance();
    }

    public static RemindChannelHelper remindNative() {
        return RemindChannelHelper.getInstance();
    }

    public static RemindCloudHelper remindCloud() {
        return RemindCloudHelper.getInstance();
    }

    public static CloudAlarmConfigHelper cloudAlarmConfig() {
        return CloudAlarmConfigHelper.getInstance();
    }

    //发现页数据
    public void getSkillHomeData(IGetSkillHomeDataCallback callback) {
        // GET with no parameters; the reply is parsed as SkillHomeResponse.
        HttpRequest.get().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/templateList")
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .callbackOnUiThread()
                .build()
                .enqueue(SkillHomeResponse.class,
                        new SkillHomeHttpCallback(this, callback));
    }

    //分页展示所有技能
    public void getAllSkillData(int pageNum, int pageSize, IGetSkillAllCallback callback) {
        // pageNum and pageSize are sent in the POST body as given, with no range check here.
        HttpRequest.post().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/sortAllSkills")
                .body(SkillConstant.Key.PAGE_NUM, pageNum)
                .body(SkillConstant.Key.PAGE_SIZE, pageSize)
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .callbackOnUiThread()
                .build()
                .enqueue(SkillAllResponse.class,
                        new SkillAllHttpCallback(this, callback));
    }

    //根据技能名称搜索技能
    public void getSkillSearchData(String skillName, int pageNum, int pageSize, IGetSkillAllCallback callback) {
        // Uses the same endpoint as getAllSkillData with skillName added to the body. The reply
        // goes to the retry variant of the callback instead.
        HttpRequest.post().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/sortAllSkills")
                .body(SkillConstant.Key.SKILL_NAME, skillName)
                .body(SkillConstant.Key.PAGE_NUM, pageNum)
                .body(SkillConstant.Key.PAGE_SIZE, pageSize)
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .callbackOnUiThread()
                .build()
                .enqueue(SkillAllResponse.class,
                        new SkillAllRetryHttpCallback(this, callback));
    }

    //技能热搜词
    public void getSkillHotSearch(IGetSkillHotSearchCallback callback) {
        // The reply is handed over as a raw String rather than a parsed bean.
        HttpRequest.get().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/hotSearch")
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .callbackOnUiThread()
                .build()
                .enqueue(String.class,
                        new SkillHotSearchHttpCallback(this, callback));
    }

    //技能详情
    public void getSkillDetailInfo(String skillId, IGetSkillDetailCallback callback) {
        // The skill id travels as a query parameter because this is a GET.
        HttpRequest.get().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/skill_detail")
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .param(SkillConstant.Key.SKILL_ID, skillId)
                .callbackOnUiThread()
                .build()
                .enqueue(SkillItemBean.class,
                        new SkillDetailHttpCallback(this, callback));
    }

    //项目详情
    public void getSkillProjectData(String id, IGetSkillListCallback callback) {
        // Shares the detail endpoint with getSkillCategoryData. It differs only in sending the
        // type value list and no paging fields.
        HttpRequest.post().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/detail")
                .body(SkillConstant.Key.TYPE, SkillConstant.TYPE_Value.LIST)
                .body(SkillConstant.Key.ID, id)
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .callbackOnUiThread()
                .build()
                .enqueue(SkillListResponse.class,
                        new SkillListHttpCallback(this, callback));
    }

    //分类展开更多
    public void getSkillCategoryData(String id, int pageNum, int pageSize, IGetSkillListCallback callback) {
        // Uses the same endpoint with type category plus the paging fields, and the reply goes to
        // the retry variant of the list callback.
        HttpRequest.post().url(RKEnvManager.app().getDiscoveryUrl() + "/discovery/detail")
                .body(SkillConstant.Key.TYPE, SkillConstant.TYPE_Value.CATEGORY)
                .body(SkillConstant.Key.ID, id)
                .body(SkillConstant.Key.PAGE_NUM, pageNum)
                .body(SkillConstant.Key.PAGE_SIZE, pageSize)
                .header("token", RKAccountCenter.getInstance().getUserToken())
                .callbackOnUiThread()
                .build()
                .enqueue(SkillListResponse.class,
                        new SkillListRetryHttpCallback(this, callback));
    }


}
