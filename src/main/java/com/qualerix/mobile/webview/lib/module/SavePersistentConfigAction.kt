/*
 * Forwards a page request to LSNStub.savePersistentConfig with the request's lsnobj and a callback
 * that carries the bridge and event.
 */
package com.qualerix.mobile.webview.lib.module

import com.ilifesmart.ha.webapp.scorpio.LSNStub
import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

internal object SavePersistentConfigAction : Function2<RKWebBridge, RKWebBridgeEvent, Unit> {

    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("savePersistentConfig")
        // optJSONObject yields null when lsnobj is absent or not an object.
        LSNStub.savePersistentConfig(
            null,
            event.params.optJSONObject("lsnobj"),
            SavePersistentConfigCallback(bridge, event)
        )
    }
}
