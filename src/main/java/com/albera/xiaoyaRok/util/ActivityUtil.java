/*
 * Static helpers for launching activities, testing which activity is on top, packing an Album into
 * a Bundle and running work on the main thread. startActivity and startActivityWithBundle funnel
 * into startActivityWithData, which always adds FLAG_ACTIVITY_NEW_TASK. startActivityWithFlags
 * uses only the flags the caller passes.
 */
package com.albera.xiaoyaRok.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class ActivityUtil {

    /**
     * 清空任务栈并回到启动页
     *
     * @param isShowMineView 为 true 时首页页面键为 3，否则为 1
     */
    public static void returnToHome(Activity activity, boolean isShowMineView) {
        Bundle bundle = new Bundle();
        if (isShowMineView) {
            bundle.putInt("homeViewKey", 3);
        } else {
            bundle.putInt("homeViewKey", 1);
        }
        // NEW_TASK together with CLEAR_TASK removes every activity in the task before
        // SplashActivity starts, leaving it as the only screen.
        ActivityUtil.startActivityWithFlags(activity, SplashActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
    }

    public static void startActivity(Context ctx, Class cls) {
        startActivityWithBundle(ctx, cls, null);
    }

    public static void startActivityWithBundle(Context ctx, Class cls, Bundle bundle) {
        startActivityWithData(ctx, cls, bundle, null);
    }

    public static void startActivityWithData(Context ctx, Class cls, Bundle bundle, Uri data) {
        // A null context is ignored silently: nothing starts and no error is raised.
        if (ctx == null)
            return;
        Intent intent = new Intent(ctx, cls);
        // NEW_TASK lets callers pass a non-Activity context such as the application, which Android
        // requires for that case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (data != null) {
            intent.setData(data);
        }
        ctx.startActivity(intent);
    }

    public static void startActivityWithFlags(Context ctx, Class cls, Bundle bundle, int flags) {
        if (ctx == null)
            return;
        Intent intent = new Intent(ctx, cls);
        if (flags != 0)
            intent.setFlags(flags);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }

    public static boolean isActivityTop(Class target, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the first running task the system returns and compares class names.
        ActivityManager.RunningTaskInfo runningTaskInfo = am.getRunningTasks(1).get(0);
        return runningTaskInfo.topActivity.getClassName().equals(target.getName());
    }


    public static Bundle buildAlbumBundle(Album album) {
        // A null album yields an empty Bundle rather than null.
        Bundle bundle = null;
        if (album == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle();
            bundle.putString("album_title_key", album.getAlbumTitle());
            bundle.putString("album_introduction_key", album.getAlbumRichIntro());
            bundle.putLong("album_broadcast_time_key", album.getPlayCount());
            bundle.putString("album_cover_url_key", album.getCoverUrlMiddle());
            bundle.putLong("album_updated_time_key", album.getUpdatedAt());
            // Announcer avatar and nickname are added only when an announcer is present, so
            // readers may find those keys absent.
            if (album.getAnnouncer() != null) {
                bundle.putString("album_avatar_url_key", album.getAnnouncer().getAvatarUrl());
                bundle.putString("album_auther_name_key", album.getAnnouncer().getNickname());
            }
            bundle.putLong("album_ID_key", album.getId());
            bundle.putLong("album_track_count_key", album.getIncludeTrackCount());
        }
        return bundle;
    }

    /*
     * 运行在 UI 线程
     */

    public static void runOnUiThread(Runnable action) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        // On the main thread the action runs at once, before this method returns; from any other
        // thread it is posted to the main looper and runs later.
        if (Thread.currentThread() != mainThread) {
            getMainHandler().post(action);
        } else {
            action.run();
        }
    }

    private static Handler getMainHandler() {
        // A new Handler is created on each call, and all of them post to the same main-looper
        // queue.
        return new Handler(Looper.getMainLooper());
    }

}
