/*
 * Routes incoming push intents whose data URI uses the xiaoya scheme to screens in the app.
 * dispatchByIntent first checks login, token and device state; on failure it closes the activity
 * and restarts the splash screen with the same URI. Otherwise the URI path picks a handler, which
 * reads a query parameter and opens a fragment through the activity, but only when the activity
 * implements IFragmentManageActivity; any other activity gets nothing. Skill lookup is
 * asynchronous: a callback registered with SkillManager waits for the skill list and is removed
 * afterwards on the main-thread handler.
 */
package com.albera.xiaoyaRok.business.router.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.albera.xiaoyaRok.base.activity.IFragmentManageActivity;
import com.albera.xiaoyaRok.base.fragment.WebViewFragment;
import com.albera.xiaoyaRok.business.car.ota.CarDeviceUpdateFragmentV2;
import com.albera.xiaoyaRok.business.content.BannerWebFragment;
import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceUpdateFragment;
import com.albera.xiaoyaRok.business.skill.SkillDetailFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SkillManager;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.module.content.AlbumDetailFragment;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.xiaoya.router.service.push.IPushDispatcher;

import java.util.List;

public class PushDispatcherImpl implements IPushDispatcher {

    private static final String TAG = PushDispatcherImpl.class.getSimpleName();
    /**
     * Only the most recent skill callback is held; each openSkillDetail call overwrites it, and
     * the deferred removal reads whatever it holds when it runs.
     */
    private Callback<?> skillCallback = null;
    /**
     * Bound to the main looper, so deferred callback removal runs on the UI thread whichever
     * thread calls cancelSkillCallback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Checks run in order and stop at the first failure, logging which one failed: not logged in,
     * then an expired token, then a device type of -1. The activity argument is not used.
     */
    public boolean isDeviceOrLoginStateValid(Activity activity) {
        boolean result = false;
        if (!AccountManager.isLoggedIn()) {
            Log.d(TAG, "isDeviceOrLoginStateValid() -> 喜马账号未登录");
        } else if (XmlyTokenUtil.isXmlyTokenExpired()) {
            Log.d(TAG, "isDeviceOrLoginStateValid() -> 喜马账号token过期");
        } else if (DeviceManager.getInstance().getDeviceType() == -1) {
            Log.d(TAG, "isDeviceOrLoginStateValid() -> 当前设备无效");
        } else {
            Log.d(TAG, "isDeviceOrLoginStateValid() -> 已登录 && 有设备");
            result = true;
        }
        return result;
    }

    /**
     * Does nothing when the intent carries no data URI. Validation runs before the scheme check,
     * so even a non-xiaoya URI sends an invalid session to the splash screen. Unrecognised paths
     * are ignored without any log or message.
     */
    @Override
    public void dispatchByIntent(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        if(!isDeviceOrLoginStateValid(activity)){
            Log.d(TAG, "dispatchByIntent() -> openSplashActivity()");
            // The current activity is finished before the splash activity starts; the new intent
            // clears the task and carries the original URI as its data.
            activity.finish();
            openSplashActivity(activity, intent);
            return;
        }

        Log.d(TAG, "dispatchByIntent() -> uri = " + uri);
        if ("xiaoya".equals(uri.getScheme())) {
            Log.d(TAG, "dispatchByIntent() -> uri.getPath() = " + uri.getPath());
            String action = uri.getPath();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Path matching is exact, so a trailing slash such as /album_detail/ matches none of
            // these branches.
            if (action.equals("/album_detail")) {
                String albumId = uri.getQueryParameter("album_id");
                Log.d(TAG, "dispatchByIntent() -> param: album_id = " + albumId);
                openAlbumDetail(activity, albumId);
            } else if (action.equals("/skill_detail")) {
                String skillId = uri.getQueryParameter("skill_id");
                Log.d(TAG, "dispatchByIntent() -> param: skill_id = " + skillId);
                openSkillDetail(activity, skillId);
            } else if (action.equals("/banner")) {
                String url = uri.getQueryParameter("url");
                Log.d(TAG, "dispatchByIntent() -> param: url = " + url);
                openBanner(activity, url);
            } else if (action.equals("/outer_h5")) {
                String url = uri.getQueryParameter("url");
                Log.d(TAG, "dispatchByIntent() -> param: url = " + url);
                openOuterH5(activity, url);
            } else if (action.equals("/device/check_upgrade")) {
                checkDeviceUpgrade(activity);
            }
        }
    }

    private void openSplashActivity(Activity activity, Intent intent) {
        Bundle args = new Bundle();
        args.putInt("homeViewKey", 4);
        activity.startActivity(
                new Intent(activity, SplashActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtras(args)
                        .setData(intent.getData()));
    }

    /**
     * Parses albumId into a long; a null or non-numeric id leaves the value at -1 and nothing
     * opens. For example "12345" opens the album detail for id 12345, while "abc" only prints the
     * stack trace, and a literal "-1" is ignored too.
     */
    public void openAlbumDetail(Activity activity, String albumId) {
        Album album = new Album();
        Log.d(TAG, "openAlbumDetail() -> albumId = " + albumId);
        long albumIdL = -1;
        try {
            albumIdL = Long.valueOf(albumId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (albumIdL != -1) {
            album.setId(albumIdL);
            if (activity instanceof IFragmentManageActivity) {
                ((IFragmentManageActivity) activity).openFragment(
                        AlbumDetailFragment.class,
                        ActivityUtil.buildAlbumBundle(album),
                        0,
                        0,
                        null);
            }
        }
    }

    /**
     * An empty or null skillId does nothing. Otherwise the callback is registered before
     * fetchSkills is called, so it is already listening when this fetch delivers its result.
     */
    public void openSkillDetail(Activity activity, final String skillId) {
        Log.d(TAG, "openSkillDetail() -> skillId = " + skillId);
        if (!TextUtils.isEmpty(skillId)) {
            skillCallback = new Callback<List<DeviceSkillResponseBean.SkillsBean>>() {
                @Override
                public void onSuccess(List<DeviceSkillResponseBean.SkillsBean> data) {
                    DeviceSkillResponseBean.SkillsBean skillsBean = null;
                    // Linear scan for the first skill whose id equals skillId; when none matches,
                    // an invalid-skill toast is shown instead of opening anything.
                    for (DeviceSkillResponseBean.SkillsBean bean : data) {
                        if (skillId.equals(bean.getSkillId())) {
                            skillsBean = bean;
                            break;
                        }
                    }
                    if (skillsBean != null) {
                        if (activity instanceof IFragmentManageActivity) {
                            ((IFragmentManageActivity) activity).startFragment(
                                    SkillDetailFragment.newInstance(skillsBean));
                        }
                    } else {
                        CustomToast.showToast("无效的技能ID");
                    }
                    // Removal is requested on both success and error so the callback does not stay
                    // registered with SkillManager.
                    cancelSkillCallback();
                }

                @Override
                public void onError(String message) {
                    CustomToast.showToast("技能信息获取失败");
                    cancelSkillCallback();
                }
            };
            SkillManager.getInstance().addCallback(skillCallback);
            SkillManager.getInstance().fetchSkills((Lifeful) null);
        }
    }

    /**
     * Does not remove immediately: it posts the removal to the main handler 100 ms later and
     * checks the field again when that runs, since a newer call may have replaced it.
     */
    private void cancelSkillCallback() {
        if (skillCallback != null) {
            handler.postDelayed(() -> {
                if (skillCallback != null) {
                    SkillManager.getInstance().removeCallback(skillCallback);
                }
            }, 100);
        }
    }

    /**
     * openBanner and openOuterH5 differ only in the fragment they open: both skip empty URLs and
     * pass the URL under the url key.
     */
    public void openBanner(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "openBanner() -> url = " + url);
            Bundle args = new Bundle();
            args.putString("url", url);
            if (activity instanceof IFragmentManageActivity) {
                ((IFragmentManageActivity) activity).openFragment(
                        BannerWebFragment.class,
                        args,
                        0,
                        0,
                        null);
            }
        }
    }

    public void openOuterH5(Activity activity, String url) {
        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "openOuterH5() -> url = " + url);
            Bundle args = new Bundle();
            args.putString("url", url);
            if (activity instanceof IFragmentManageActivity) {
                ((IFragmentManageActivity) activity).openFragment(
                        WebViewFragment.class,
                        args,
                        0,
                        0,
                        null);
            }
        }
    }

    /**
     * Chooses the update screen from the current device type: types 1 and 2 open
     * CarDeviceUpdateFragmentV2 with the type passed as deviceTypeKey, type 0 opens
     * DeviceUpdateFragment with no arguments, and any other type opens nothing.
     */
    public void checkDeviceUpgrade(Activity activity) {
        int type = DeviceManager.getInstance().getDeviceType();
        // Types 1 and 2 are car devices with their own update screen
        if (type == 1 || type == 2) {
            Bundle args = new Bundle();
            args.putInt("deviceTypeKey", type);
            if (activity instanceof IFragmentManageActivity) {
                ((IFragmentManageActivity) activity).openFragment(
                        CarDeviceUpdateFragmentV2.class,
                        args,
                        0,
                        0,
                        null);
            }
        } else if (type == 0) {
            if (activity instanceof IFragmentManageActivity) {
                ((IFragmentManageActivity) activity).openFragment(
                        DeviceUpdateFragment.class,
                        null,
                        0,
                        0,
                        null);
            }
        }
    }
}
