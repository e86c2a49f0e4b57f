/*
 * Turns the text returned by a native SDK call into a success response for the page event that
 * asked for it. Each callback keeps the bridge and the originating event, and onResult sends the
 * answer back through nativeToJS. The subclasses add no code of their own and differ only in their
 * type, so every one of them answers the same way.
 */
package com.qualerix.mobile.webview.lib.module

import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IBLCallback
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

/**
 * Answers a page request with the text a BroadLink SDK call (or the location lookup) returned.
 */
internal open class BroadLinkResultCallback(
    private val bridge: RKWebBridge,
    private val event: RKWebBridgeEvent
) : IBLCallback {
    /**
     * This path only ever sends a success response. A null result goes to the page as an empty
     * string, never as an error.
     */
    override fun onResult(result: String?) {
        // The !! means a null from success() throws here rather than silently dropping the answer.
        bridge.nativeToJS(event.toResponse().success(result ?: "")!!.toEventString())
    }
}

/**
 * This and the classes below inherit onResult unchanged, so a change to the base class changes all
 * of them.
 */
internal class BridgeModuleBroadLinkSdkInitCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class BridgeModuleBroadLinkSdkDestroyCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class AccountManagementCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class FamilyManagementCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class BridgeModuleBroadLinkProductManagementCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class BridgeModuleBroadLinkIRServiceCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class DeviceConfigCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class DeviceControlCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class BridgeModuleBroadLinkSubDeviceManageCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
internal class BridgeModuleBroadLinkGetLocationCallback(bridge: RKWebBridge, event: RKWebBridgeEvent) : BroadLinkResultCallback(bridge, event)
