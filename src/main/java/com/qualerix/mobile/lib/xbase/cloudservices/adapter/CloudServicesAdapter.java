/*
 * Adapts cloud-service HTTP responses to the shared HttpAdapter pipeline. parseResponseBody turns
 * the raw body into a CloudResponse, onResultSync logs it for synchronous calls, and
 * onSuccessResultAsync turns it into onFailed or onSucceed on the caller's HttpCallback. The
 * call's typeOfT drives both parsing and dispatch, so the same RequestCall must reach both stages.
 * supportList decides which hosts the adapter claims: the hosts of the environment URLs plus an
 * optional host given to the constructor. The private static helpers repeat the parse, log and
 * dispatch steps in static form.
 */
package com.qualerix.mobile.lib.xbase.cloudservices.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.RequestCall;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean;
import com.qualerix.mobile.lib.xbase.cloudservices.CloudResponse;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public final class CloudServicesAdapter extends HttpAdapter {

  private static final String DATA_KEY = "data";
  /**
   * Set only by the one-argument constructor; supportList adds it when it is non-empty.
   */
  private String extraHost;


  /**
   * Returns the parsed CloudResponse unchanged after logging it; the cast requires responseContent
   * to be what parseResponseBody produced, or null.
   */
  @Override
  public final Object onResultSync(RequestCall call, Object responseContent) throws IOException {
    CloudResponse response = (CloudResponse) responseContent;
    // just log it out here
    Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ",
        response != null ? response.toString() : "The data is empty.");
    return response;
  }

  /**
   * A null response fails with code "-1". A response whose isSuccess is false fails with its own
   * status code and error message. A successful response succeeds with null when the call has no
   * typeOfT, and with the parsed data otherwise.
   */
  @Override
  public final void onSuccessResultAsync(RequestCall call, Object responseContent, HttpCallback callback)
      throws IOException {
    CloudResponse response = (CloudResponse) responseContent;
    if (response == null) {
      callback.onFailed("-1", "response is empty");
    } else {
      Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ", response.toString());

      if (!response.isSuccess()) {
        callback.onFailed(response.getStatusCode(), response.getErrorMessage());
      } else {
        if (call.getTypeOfT() == null) {
          Logger.d("type is null");
          callback.onSucceed(null);
        } else {
          Object data = response.getData();
          // 这里是为了让 CloudResponse.deviceId 和 masterId 进一步赋值给 data （RCBaseBean）
          if (data instanceof RCBaseBean) {
            RCBaseBean baseDomain = (RCBaseBean) data;
            baseDomain.setFrom(response.getDeviceId());
            baseDomain.setTo(response.getMasterId());
          }
          callback.onSucceed(data);
        }
      }
    }
  }

  /**
   * ResponseBody.string() reads the whole body, so the body cannot be read again afterwards. With
   * no typeOfT the JSON is parsed as a bare CloudResponse. Otherwise typeOfT is the data type when
   * JSONHelper reports the data key as an object, and List of typeOfT when it does not, so an
   * array under data becomes a list of typeOfT.
   */
  @Override
  public final Object parseResponseBody(RequestCall call, ResponseBody response) throws IOException {
    String jsonStr = response.string();
    Logger.d("CloudServicesAdapter jsonStr =" + jsonStr);
    CloudResponse cloudResponse;
    if (call.getTypeOfT() == null) {
      cloudResponse = JSONHelper.fromJson(jsonStr, CloudResponse.class);
    } else {
      if (JSONHelper.isJsonObject(jsonStr, DATA_KEY)) {
        cloudResponse = JSONHelper.fromJson(jsonStr, CloudResponse.class, call.getTypeOfT());
      } else {
        cloudResponse =
            JSONHelper.fromJson(jsonStr, CloudResponse.class,
                $Gson$Types.newParameterizedTypeWithOwner(null, List.class, call.getTypeOfT()));
      }
    }
    return cloudResponse;
  }


  public CloudServicesAdapter() {
  }

  public CloudServicesAdapter(String host) {
    extraHost = host;
  }

  @Override
  public final List<String> supportList() {
    ArrayList<String> list = new ArrayList<>();
    // Only the host part of each environment URL is kept.
    list.add(Uri.parse(RKEnvManager.app().getAllInUrl()).getHost());//all in
    list.add(Uri.parse(RKEnvManager.app().getContactUrl()).getHost());//contact
    list.add(Uri.parse(RKEnvManager.app().getAlarmOrRemindUrl()).getHost());//alarm
    if (!TextUtils.isEmpty(extraHost)) {
      list.add(extraHost);
    }
    return list;
  }

  /**
   * These hooks add no headers, query params or body fields for these hosts; each of the three
   * returns null.
   */
  @Override
  public final HashMap<String, String> commonHeaders(Uri uri) {
    return null;
  }

  @Override
  public final HashMap<String, String> commonParams(Uri uri) {
    return null;
  }

  @Override
  public final HashMap<String, String> commonBodys(Uri uri) {
    return null;
  }


  /**
   * Does the same parsing as parseResponseBody, as a static helper that takes the call and the
   * body directly.
   */
  private static CloudResponse parseCloudResponse(RequestCall call, ResponseBody responseBody)
      throws IOException {

    String jsonStr = responseBody.string();
    Logger.d("CloudServicesAdapter jsonStr =" + jsonStr);
    CloudResponse cloudResponse;
    if (call.getTypeOfT() == null) {
      cloudResponse = JSONHelper.fromJson(jsonStr, CloudResponse.class);
    } else {
      if (JSONHelper.isJsonObject(jsonStr, DATA_KEY)) {
        cloudResponse = JSONHelper.fromJson(jsonStr, CloudResponse.class, call.getTypeOfT());
      } else {
        cloudResponse =
            JSONHelper.fromJson(jsonStr, CloudResponse.class,
                $Gson$Types.newParameterizedTypeWithOwner(null, List.class, call.getTypeOfT()));
      }
    }
    return cloudResponse;
  }

  private static CloudResponse logResponse(RequestCall call, CloudResponse response) throws IOException {
    // just log it out here
    Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ",
        response != null ? response.toString() : "The data is empty.");
    return response;
  }

  /**
   * Follows the same outcome rules as onSuccessResultAsync, but casts the data to the callback's
   * type D without a check, so a mismatched typeOfT shows up only where the callback uses the
   * value.
   */
  private static <D> void dispatchResponse(RequestCall call, CloudResponse response,
                                           HttpCallback<D> httpCallback) throws IOException {
    if (response == null) {
      httpCallback.onFailed("-1", "response is empty");
    } else {
      Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ", response.toString());

      if (!response.isSuccess()) {
        httpCallback.onFailed(response.getStatusCode(), response.getErrorMessage());
      } else {
        if (call.getTypeOfT() == null) {
          Logger.d("type is null");
          httpCallback.onSucceed(null);
        } else {
          Object data = response.getData();
          // 这里是为了让 CloudResponse.deviceId 和 masterId 进一步赋值给 data （RCBaseBean）
          if (data instanceof RCBaseBean) {
            RCBaseBean baseDomain = (RCBaseBean) data;
            baseDomain.setFrom(response.getDeviceId());
            baseDomain.setTo(response.getMasterId());
          }
          httpCallback.onSucceed((D) data);
        }
      }
    }
  }
}
