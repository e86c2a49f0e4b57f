/*
 * Handles a web page's v3 media request. It checks appId and intent, looks up the app's data
 * through RKMediaManager, then passes the work to one of three media methods, picked by the target
 * parameter. Each failed check sends an invalid-parameter response back through the bridge and
 * ends the call.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.lib.xbase.media.RKMediaManager
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent
import org.json.JSONObject

internal class MediaV3DisplayAction(private val media: BridgeModuleMedia) :
    Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The v3 display is called.")

        val appId = event.params.optString("appId", "")
        if (appId.isEmpty()) {
            bridge.nativeToJS(
                event.toResponse().errorInvalidateParam("The appId is empty.")!!.toEventString()
            )
            return
        }
        val intent = event.params.optString("intent", "")
        if (intent.isEmpty()) {
            bridge.nativeToJS(
                event.toResponse().errorInvalidateParam("The intent is empty.")!!.toEventString()
            )
            return
        }
        // A missing or non-object params becomes an empty object, so the lookup and the media
        // methods below get a non-null value; for {appId:"a", intent:"play"} the lookup runs with
        // dataType "".
        var params = event.params.optJSONObject("params")
        if (params == null) {
            params = JSONObject()
        }
        // The app data is looked up by appId together with the dataType found inside params, not
        // at the event's top level.
        val appBean =
            RKMediaManager.getAppBeanByType(appId, params.optString("dataType", "")) ?: run {
                bridge.nativeToJS(
                    event.toResponse().errorInvalidateParam("Can't find the appId's data. appId: $appId")!!.toEventString()
                )
                return
            }
        // target is compared with the three target values held by media; the open branch receives
        // the appId string rather than the looked-up app data.
        val target = event.params.optString("target")
        when (target) {
            media.v3TargetDisplay -> {
                media.v3Display(intent, appBean, params, bridge, event)
            }
            media.v3TargetControl -> {
                media.v3Control(intent, appBean, params, bridge, event)
            }
            media.v3TargetOpen -> {
                media.v3Open(appId, params, bridge, event)
            }
        }
    }

}
