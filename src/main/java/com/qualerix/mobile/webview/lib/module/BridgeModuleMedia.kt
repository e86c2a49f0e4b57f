/*
 * Exposes media actions to web pages through the WebView bridge, under the module name "Media".
 * The init block registers two native handlers, "v2BuildBody" (MusicCloudRequestAction) and "v3"
 * (MediaV3DisplayAction, which receives this module). getInjectedJS emits the matching JavaScript
 * functions, which call bridgeReq with those same method names. Each V3 call also carries a
 * "target" string equal to one of the three v3Target values, and v3Display, v3Control and v3Open
 * are internal handlers for those targets. Every handler answers by turning the request event into
 * a response and passing its event string to bridge.nativeToJS, synchronously or later from a
 * media callback.
 */
package com.qualerix.mobile.webview.lib.module

import android.net.Uri
import android.text.TextUtils

import com.qualerix.mobile.lib.base.http.callback.HttpCallback
import com.qualerix.mobile.lib.base.json.JSONHelper
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.entity.bean.media.cloud.MediaItem
import com.qualerix.mobile.lib.entity.bean.remotechannel.RCBaseBean
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean
import com.qualerix.mobile.lib.xbase.cloudservices.CloudRequestHelper
import com.qualerix.mobile.lib.xbase.media.RKMediaManager
import com.qualerix.mobile.lib.xbase.media.callback.IControlCallBack
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import com.qualerix.mobile.webview.lib.RKWebViewBridgeModule
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleMediaDelegate

import org.json.JSONObject

/**
 * The WebView bridge module that object is Media related.(such as v2,v3)
 *
 * @param delegate The event callback delegate that during process.
 */
class BridgeModuleMedia(private val delegate: BridgeModuleMediaDelegate) : RKWebViewBridgeModule() {

    /**
     * Keys read from the V3 "params" object. PARAMS_EXTEDN's value "extend" is used both as the
     * key read from params and as the query parameter name appended in v3Open.
     */
    private val PARAMS_ID = "id"
    private val PARAMS_EXTEDN = "extend"
    private val PARAMS_INDEX = "index"
    private val PARAMS_ITEMS = "items"
    private val PARAMS_LINK_URL = "linkUrl"
    private val PARAMS_DATA_TYPE = "dataType"

    /**
     * The target value of V3.display
     */
    internal val v3TargetDisplay = "v3Display"
    /**
     * The target  value of V3.control
     */
    internal val v3TargetControl = "v3Control"
    /**
     * The target value of V3.open
     */
    internal val v3TargetOpen = "v3Open"

    /**
     * These names are used both in registerMethod and in the injected script, so changing one side
     * alone breaks the link between page and native handler.
     */
    private val mnV2BuildBody = "v2BuildBody"
    private val mnV3 = "v3"

    /**
     * The handler is the MusicCloudRequestAction object used directly as a function of (bridge,
     * event).
     */
    private val v2BuildBody: (RKWebBridge, RKWebBridgeEvent) -> Unit = MusicCloudRequestAction
    /**
     * The Request action dispatcher.
     */
    private val v3: (RKWebBridge, RKWebBridgeEvent) -> Unit = MediaV3DisplayAction(this)

    /**
     * The name becomes the property on the bridge namespace and the moduleName sent with every
     * bridgeReq, so renaming it changes the page-facing API.
     */
    override fun getModuleName(): String {
        return "Media"
    }

    override fun getModuleVersion(): String {
        return "1.0.0"
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below v2BuildBody and v3. If it were moved above them, registerMethod would receive unset
     * handlers.
     */
    init {
        // V2
        registerMethod(mnV2BuildBody, v2BuildBody)
        // V3
        registerMethod(mnV3, v3)
    }

    /**
     * Builds a script that assigns an object to namespace.Media. Each V2 and V3 function forwards
     * its arguments to bridgeReq unchanged. The V3 functions differ only in their "target" string,
     * and open also adds a top-level "linkUrl". For example, open sends
     * {"target":"v3Open","appId":…,"intent":…,"linkUrl":…,"params":…} to the native "v3" method.
     */
    override fun getInjectedJS(): String {
        return "\n        " + RKWebBridge.bridge_JSNameSpace + "." + getModuleName() + " = new function() {" +
                "\n            var self = this;" +
                "\n            self.moduleName = \"" + getModuleName() + "\";" +
                "\n            self.version = \"" + getModuleVersion() + "\";" +
                "\n" +
                "\n            self.V2 = {" +
                "\n                buildBody: function(intent, params, callback) {" +
                "\n                    bridgeReq(self.moduleName, \"" + mnV2BuildBody + "\", {" +
                "\n                        \"intent\": intent," +
                "\n                        \"params\" : params" +
                "\n                    }, callback);" +
                "\n                }" +
                "\n            };" +
                "\n" +
                "\n            self.V3 = {" +
                "\n                display: function(appId, intent, params, callback) {" +
                "\n                    bridgeReq(self.moduleName, \"" + mnV3 + "\", {" +
                "\n                        \"target\": \"" + v3TargetDisplay + "\"," +
                "\n                        \"appId\": appId," +
                "\n                        \"intent\": intent," +
                "\n                        \"params\": params" +
                "\n                    }, callback);" +
                "\n                }," +
                "\n                control: function(appId, intent, params, callback) {" +
                "\n                    bridgeReq(self.moduleName, \"" + mnV3 + "\", {" +
                "\n                        \"target\": \"" + v3TargetControl + "\"," +
                "\n                        \"appId\": appId," +
                "\n                        \"intent\": intent," +
                "\n                        \"params\": params" +
                "\n                    }, callback);" +
                "\n                }," +
                "\n                open: function(appId, intent, linkUrl, params, callback) {" +
                "\n                    bridgeReq(self.moduleName, \"" + mnV3 + "\", {" +
                "\n                        \"target\": \"" + v3TargetOpen + "\"," +
                "\n                        \"appId\": appId," +
                "\n                        \"intent\": intent," +
                "\n                        \"linkUrl\": linkUrl," +
                "\n                        \"params\": params" +
                "\n                    }, callback);" +
                "\n                }" +
                "\n            };" +
                "\n        };" +
                "\n        "
    }

    /**
     * Handle the intent of [v3Display]
     *
     * @param intent The intent value
     * @param bean The current selected app info bean
     * @param params The business params
     * @param bridge The current bridge instance
     * @param event The bridge event of request, we will use the response action
     */
    internal fun v3Display(intent: String, bean: InternalAppBean,
                           params: JSONObject, bridge: RKWebBridge, event: RKWebBridgeEvent) {
        // Builds a cloud request for the given intent on the app's domain, adds the common params,
        // then signs it. sign() runs before businessParams is attached below.
        val cloudRequest = CloudRequestHelper.Builder()
                .setIntent(intent)
                .setDomain(bean.requestDomain)
                .addCommonParams()
                .build()
                .sign()
        // The signed request is round-tripped through its JSON string into a mutable JSONObject,
        // so the business params can be placed beside the signed fields under "businessParams".
        val o = JSONObject(cloudRequest.toJsonStr())
        o.putOpt("businessParams", params)

        val jsonObject = JSONObject()
        // The version is always appended after a "?". A requestUrl R with requestVersion 2 gives
        // "R?version=2".
        jsonObject.putOpt("url", bean.requestUrl + "?version=" + bean.requestVersion)
        jsonObject.putOpt("body", o)
        Logger.d("Push the body Response to H5: " + jsonObject.toString())
        // The page receives {url, body} and does the request itself. This method only assembles
        // the payload and answers synchronously; the !! throws if success returns null.
        val responseEvent = event.toResponse().success(jsonObject)!!
        bridge.nativeToJS(responseEvent.toEventString())
    }

    /**
     * Handle the intent of [v3Control]
     *
     * @param intent The intent value
     * @param bean The current selected app info bean
     * @param params The business params
     * @param bridge The current bridge instance
     * @param event The bridge event of request, we will use the response action
     */
    internal fun v3Control(intent: String, bean: InternalAppBean,
                           params: JSONObject, bridge: RKWebBridge,
                           event: RKWebBridgeEvent) {
        // getString, getInt and getJSONArray throw when a key is missing. id, index, extend and
        // items are therefore required for every intent, including pause and resume, which do not
        // use them. A missing key throws before any response is sent.
        val id = params.getString(PARAMS_ID)
        val index = params.getInt(PARAMS_INDEX)
        val extend = params.getString(PARAMS_EXTEDN)
        // The items array is reserialized and parsed into a list of MediaItem for the play call.
        val items = JSONHelper.fromJsonList(params.getJSONArray(PARAMS_ITEMS).toString(), MediaItem::class.java)
        Logger.d("genControl intent: $intent; id: $id; index: $index; extend: $extend")
        // Only "resume", "pause" and "play" are handled. For those three, the response is sent
        // from the control callback, which may fire after this method returns.
        when (intent) {
            "resume" -> {
                // Success answers with the default success payload. Failure answers with errorMsg,
                // or an empty string when it is null.
                RKMediaManager.control().resume(bean, object : IControlCallBack {
                    override fun onSucceed(bean: RCBaseBean?) {
                        Logger.d("The media pause succeed.")
                        val responseEvent =
                                event.toResponse().successDefault()!!
                        bridge.nativeToJS(responseEvent.toEventString())
                    }

                    override fun onFailed(errorCode: String?, errorMsg: String?) {
                        Logger.w("The media pause failed.")
                        val responseEvent =
                                event.toResponse().error("ERROR_PAUSE_FAILED", errorMsg.orEmpty())!!
                        bridge.nativeToJS(responseEvent.toEventString())
                    }
                })
            }
            "pause" -> {
                // Same response pattern as resume: success gives the default payload, and a null
                // errorMsg becomes an empty string.
                RKMediaManager.control().pause(bean, object : IControlCallBack {

                    override fun onSucceed(bean: RCBaseBean?) {
                        Logger.d("The media pause succeed.")
                        val responseEvent =
                                event.toResponse().successDefault()!!
                        bridge.nativeToJS(responseEvent.toEventString())
                    }

                    override fun onFailed(errorCode: String?, errorMsg: String?) {
                        Logger.w("The media pause failed.")
                        val responseEvent =
                                event.toResponse().error("ERROR_PAUSE_FAILED", errorMsg.orEmpty())!!
                        bridge.nativeToJS(responseEvent.toEventString())
                    }
                })
            }
            "play" -> {
                // Play passes an empty string as the second argument, then the id, extend, index
                // and items read above. The callback's errorCode is not forwarded; the page only
                // sees ERROR_PLAY_FAILED with errorMsg.
                RKMediaManager.control().playMediaV3(bean, "",
                        id, extend, index, items, object : HttpCallback<RCBaseBean> {

                    override fun onSucceed(data: RCBaseBean) {
                        Logger.d("The media play succeed.")
                        val responseEvent =
                                event.toResponse().successDefault()!!
                        bridge.nativeToJS(responseEvent.toEventString())
                    }

                    override fun onFailed(errorCode: String, errorMsg: String) {
                        Logger.w("The media play failed.")
                        val responseEvent =
                                event.toResponse().error("ERROR_PLAY_FAILED", errorMsg)!!
                        bridge.nativeToJS(responseEvent.toEventString())
                    }
                })
            }
            else -> {
                // Any other intent, including differences in letter case, is rejected right away
                // with an unsupported error.
                val responseEvent =
                        event.toResponse().errorUnsupported("The intent no support")!!
                bridge.nativeToJS(responseEvent.toEventString())
                Logger.e("genControl intent no such ..")
            }
        }
    }

    /**
     * Handle the intent of [v3Open]
     *
     * @param appId The app id appended to the link
     * @param params The business params
     * @param bridge The current bridge instance
     * @param event The bridge event of request, we will use the response action
     */
    internal fun v3Open(appId: String, params: JSONObject, bridge: RKWebBridge, event: RKWebBridgeEvent) {
        // linkUrl is read from the top level of the event params, not from the business params,
        // which matches where the injected open() places it. A missing key yields "", which is
        // rejected.
        val linkUrl = event.params.optString(PARAMS_LINK_URL, "")
        if (linkUrl.isEmpty()) {
            Logger.w("genOpen This linkUrl is invalid.")
            val responseEvent = event.toResponse().errorInvalidateParam("This linkUrl is invalid.")!!
            bridge.nativeToJS(responseEvent.toEventString())
            return
        }

        // A missing id key throws, while an empty id is answered with an invalid-param error. Both
        // early returns send exactly one response before returning.
        val id = params.getString(PARAMS_ID)
        if (id.isEmpty()) {
            Logger.w("genOpen id is null")
            val responseEvent = event.toResponse().errorInvalidateParam("This id is invalid.")!!
            bridge.nativeToJS(responseEvent.toEventString())
            return
        }

        // Keeps the existing path and query of linkUrl and appends appId and id, encoded by
        // Uri.Builder. For example, a link with query x=1, appId "a1" and id "7" ends in
        // "?x=1&appId=a1&id=7".
        val newLinkUrlBuilder = Uri.parse(linkUrl)
                .buildUpon()
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("id", id)
        // append dataType param
        val dataType = params.getString(PARAMS_DATA_TYPE)
        // An empty dataType is skipped. A missing dataType key still throws from getString above,
        // so the key must be present.
        if (!TextUtils.isEmpty(dataType)) {
            newLinkUrlBuilder.appendQueryParameter(PARAMS_DATA_TYPE, dataType)
        }
        // append extend param
        val extend = params.getString(PARAMS_EXTEDN)
        // Same rule as dataType: an empty extend is skipped, but the key must exist.
        if (!TextUtils.isEmpty(extend)) {
            newLinkUrlBuilder.appendQueryParameter(PARAMS_EXTEDN, extend)
        }
        val newLinkUrl = newLinkUrlBuilder.build().toString()
        Logger.d("genOpen linkUrl=$newLinkUrl")
        // The delegate receives the finished URL. Success is reported to the page after router
        // returns, and that response does not depend on any result from the routing.
        delegate.router(newLinkUrl)
        val responseEvent = event.toResponse().successDefault()!!
        bridge.nativeToJS(responseEvent.toEventString())
    }
}
