/*
 * Sends device control commands over the channel. Each method checks its inputs, wraps a topic and
 * an optional JSON message for one deviceId in a ChannelPublishBean, and hands it to the
 * ChannelCenter singleton. The getters and the LED setters publish with a null callback. The
 * screensaver and timer setters forward the caller's IChannelPublishCallback, and they call its
 * onFailed themselves when validation fails. updateScreenSaverInfo is the one HTTP path, posting a
 * flag to the app service instead of publishing. The class holds no fields, so its calls need no
 * particular order.
 */
package com.qualerix.mobile.lib.xbase.device;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.channel.ChannelPublishBean;
import com.qualerix.mobile.lib.entity.bean.channel.NlpMsgBean;
import com.qualerix.mobile.lib.entity.bean.device.ScreenSaverSlotsBean;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.channel.ChannelCenter;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.util.ArrayList;
import java.util.List;

public class AlienInfoHelper {

  /**
   * 获取设备的灯光颜色
   */
  public void getLedColor(String deviceId) {
    // An empty or null deviceId stops here with only a log entry: nothing is published and the
    // caller is not told.
    if (TextUtils.isEmpty(deviceId)) {
      Logger.e("getLedColor deviceId is null ");
      return;
    }
    // This getter sends an empty message string, while the other getters build the bean without
    // setting a message at all.
    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("get_led_color")
        .message("")
        .build();
    ChannelCenter.getInstance().publish(publishBean, null);
  }

  /**
   * 设置设备灯光颜色
   */
  public void setLedColor(String deviceId, String messageJson) {
    if (TextUtils.isEmpty(deviceId)) {
      Logger.e("setLedColor deviceId is null ");
      return;
    }
    // An empty messageJson is only logged and does not return, so set_led_color is still published
    // with that empty or null message.
    if (TextUtils.isEmpty(messageJson)) {
      Logger.e("setLedColor color is null ");
    }
    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("set_led_color")
        .message(messageJson)
        .build();
    ChannelCenter.getInstance().publish(publishBean, null);
  }

  /**
   * 获取设备灯光亮度
   */
  public void getLedBrightness(String deviceId) {

    if (TextUtils.isEmpty(deviceId)) {
      Logger.e("getLedBrightness deviceId is null ");
      return;
    }
    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("get_led_brightness")
        .build();
    ChannelCenter.getInstance().publish(publishBean, null);
  }

  /**
   * 设置设备灯光亮度
   */
  public void setLedBrightness(String deviceId, String messageJson) {
    Logger.i("setLedBrightness is called");
    // Here an empty brightness message also blocks publishing. The if/else chain runs exactly one
    // branch, so nothing is sent unless both strings are non-empty.
    if (TextUtils.isEmpty(deviceId)) {
      Logger.e("setLedBrightness deviceId is null ");
    } else if (TextUtils.isEmpty(messageJson)) {
      Logger.e("setLedBrightness brightness is null ");
    } else {
      ChannelPublishBean publishBean = ChannelPublishBean.builder()
          .deviceId(deviceId)
          .topic("set_led_brightness")
          .message(messageJson)
          .build();
      ChannelCenter.getInstance().publish(publishBean, null);
    }
  }

  /**
   * 获取设备屏保设置
   */
  public void getScreenSaver(String deviceId) {
    if (TextUtils.isEmpty(deviceId)) {
      Logger.e("getScreenSaver deviceId is null ");
      return;
    }
    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("get_screensaver_type")
        .build();
    ChannelCenter.getInstance().publish(publishBean, null);
  }

  /**
   * 设置系统屏保
   */
  public void setSystemScreenSaver(String deviceId, String messageJson, IChannelPublishCallback callback) {
    Logger.d("setSystemScreenSaver deviceId=" + deviceId + " screenSaverType=" + messageJson);
    // If either input is empty, the callback's onFailed is called when a callback is given. The
    // log text names only deviceId, even when messageJson is the empty one.
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(messageJson)) {
      Logger.e("setSystemScreenSaver deviceId is null ");
      if (callback != null) {
        callback.onFailed();
      }
      return;
    }

    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("set_screensaver_type")
        .message(messageJson)
        .build();

    ChannelCenter.getInstance().publish(publishBean, callback);
  }

  /**
   * 更新设备的屏保信息
   */
  public void updateScreenSaverInfo(@NonNull String deviceId) {

    // kvMap holds one entry, ssUpdated=true, which KVMapParamsUtils serializes into a single
    // string param.
    String kvMap =
        KVMapParamsUtils.buildKvMap()
            .addStringParams("ssUpdated", "true")
            .build();

    // deviceTypeId is read from the device that RKDeviceCenter returns for this deviceId. The
    // reply is parsed as a String and delivered on the UI thread to an AlienInfoCallback that
    // holds this helper.
    HttpRequest.post().url(RKEnvManager.app().getAPPServiceUrl() + "/v2/device/save_device_info")
        .param("deviceTypeId", RKDeviceCenter.getInstance().getDevice(deviceId).getDevice_type_id())
        .param("deviceId", deviceId)
        .param("namespace", "custom_config")
        .param("kvMap", kvMap)
        .callbackOnUiThread()
        .build()
        .enqueue(String.class, new AlienInfoCallback(this));
  }

  /**
   * 设置设备屏保
   */
  public void setScreenSaver(List<String> photoUrls, String deviceId, IChannelPublishCallback callback) {

    Logger.i("setScreenSaver is called");
    // Only a null list is rejected; an empty list passes and is sent as a screensaver with no
    // URLs.
    if (photoUrls == null || TextUtils.isEmpty(deviceId)) {
      Logger.e("setScreenSaver photoUrlList or deviceId is null ");
      if (callback != null) {
        callback.onFailed();
      }
      return;
    }
    // Build an "nlp" message holding a single nlp entry: domain com.qualerix.system.settings, intent
    // set_idle_type, and slots of type 101 carrying the photo URLs.
    NlpMsgBean nlpMsgBean = new NlpMsgBean();
    nlpMsgBean.setType("nlp");
    NlpMsgBean.MessageBean messageBean = new NlpMsgBean.MessageBean();
    List<NlpMsgBean.MessageBean.NlpBean> nlpBeans = new ArrayList<>();
    NlpMsgBean.MessageBean.NlpBean nlpBean = new NlpMsgBean.MessageBean.NlpBean<>();
    ScreenSaverSlotsBean slotsBean = new ScreenSaverSlotsBean();
    ScreenSaverSlotsBean.ParamsBean paramsBean = new ScreenSaverSlotsBean.ParamsBean();
    paramsBean.setUrl(photoUrls);
    slotsBean.setParams(paramsBean);
    slotsBean.setType(101);

    nlpBean.setDomain("com.qualerix.system.settings");
    nlpBean.setIntent("set_idle_type");
    nlpBean.setSlots(slotsBean);

    nlpBeans.add(nlpBean);
    messageBean.setNlp(nlpBeans);
    nlpMsgBean.setMessage(messageBean);

    // The nested bean tree is serialized to JSON. That string becomes the message of the
    // set_album_screensaver publish, and the caller's callback is passed through to
    // ChannelCenter.publish.
    String messageJson = JSONHelper.toJson(nlpMsgBean);
    Logger.d("The message: " + messageJson);

    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("set_album_screensaver")
        .message(messageJson)
        .build();
    ChannelCenter.getInstance().publish(publishBean, callback);
  }

  /**
   * 获取设备屏保计时器
   */
  public void getScreenSaverTimer(String deviceId) {
    Logger.i("getScreenSaverTimer is called");
    if (TextUtils.isEmpty(deviceId)) {
      Logger.e("getScreenSaverTimer deviceId is null ");
      return;
    }
    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("get_screensaver_timer")
        .build();
    ChannelCenter.getInstance().publish(publishBean, null);
  }

  /**
   * 设置设备屏保计时器
   */
  public void setScreenSaverTimer(String deviceId, String messageJson, IChannelPublishCallback callback) {
    Logger.i("setScreenSaverTimer is called");
    // Uses the same validation as setSystemScreenSaver: deviceId and the timer message must both
    // be non-empty. Otherwise the callback's onFailed is called if a callback exists, and nothing
    // is published.
    if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(messageJson)) {
      Logger.e("deviceId or time is null ");
      if (callback != null) {
        callback.onFailed();
      }
      return;
    }
    ChannelPublishBean publishBean = ChannelPublishBean.builder()
        .deviceId(deviceId)
        .topic("set_screensaver_timer")
        .message(messageJson)
        .build();
    ChannelCenter.getInstance().publish(publishBean, callback);
  }

}
