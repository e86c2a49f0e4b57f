/*
 * Handles push broadcasts by dispatching on the intent action, and most branches only build text
 * for log, which discards it. The notification-opened branch is the one that acts. It parses the
 * notification's extra JSON with Gson into JpushMsgExtraBean, takes its urlScheme and starts a
 * view activity for that URI. It uses appUri instead when the scheme is empty or the intent cannot
 * be built. Any exception raised while handling ends the broadcast with no further action.
 */
package com.ximalaya.xiaoya.business.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ximalaya.xiaoya.business.push.bean.JpushMsgExtraBean;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    private Gson gson = new Gson();

    /**
     * Fallback target opened when the notification carries no usable urlScheme.
     */
    private static final Uri appUri = Uri.parse("xiaoya://ximalaya.com");

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // describeExtras runs here even though log ignores its text, so a null bundle fails at
            // this point and the outer catch ends handling.
            Bundle bundle = intent.getExtras();
            log(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));

            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                log(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                log(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));


            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                log(TAG, "[MyReceiver] 接收到推送下来的通知");

                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);


            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                log(TAG, "[MyReceiver] 用户点击打开了通知");

                // The extra is parsed only when non-empty, and malformed JSON leaves extraBean
                // null.
                String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
                JpushMsgExtraBean extraBean = null;
                if (!TextUtils.isEmpty(extraJson)) {
                    log(TAG, "");
                    try {
                        extraBean = gson.fromJson(extraJson, JpushMsgExtraBean.class);
                    } catch (JsonSyntaxException e) {
                        Log.e(TAG, e.toString());
                    }
                }
                // Starts empty, so a missing bean falls through to appUri, as does JSON without
                // urlScheme, where the bean keeps its empty default.
                String targetUrl = "";
                if (extraBean != null) {
                    targetUrl = extraBean.getUrlScheme();
                }

                Intent mIntent;
                if (!targetUrl.isEmpty()) {
                    try {
                        // NEW_TASK is required because a receiver context has no activity task to
                        // start into, and CLEAR_TOP closes activities above an existing instance
                        // of the target.
                        mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                        // If building the intent throws, the notification still opens the app
                        // through appUri.
                        mIntent = new Intent(Intent.ACTION_VIEW, appUri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                } else {
                    mIntent = new Intent(Intent.ACTION_VIEW, appUri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                context.startActivity(mIntent);

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                log(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Connection state comes from the intent itself rather than the bundle and
                // defaults to false when absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                log(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                log(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String describeExtras(Bundle bundle) {
        // Builds one line per bundle key, reading known keys with their typed getters and
        // expanding the push extra JSON so each of its keys gets its own line.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra adds nothing, and the loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    log(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // For an extra of {"a":"1","b":"2"} this appends two lines, each naming
                        // the bundle key, followed by [a - 1] and [b - 2].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON drops only this key's lines, and the other keys are still
                    // described.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    // 日志输出已关闭
    private static void log(String tag, String msg) {
    }
}
