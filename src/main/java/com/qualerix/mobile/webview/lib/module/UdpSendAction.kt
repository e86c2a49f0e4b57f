/*
 * Sends one UDP datagram for the page. The call checks host and port, then requires non-empty
 * Base64 "data" and decodes it to raw bytes. It then resolves the host, sends the datagram, and
 * answers the page from a background thread. Each call opens its own socket and closes it after
 * one send, so nothing is shared between calls.
 */
package com.qualerix.mobile.webview.lib.module

import android.util.Base64

import com.qualerix.mobile.lib.base.util.Logger
import com.qualerix.mobile.webview.lib.RKWebBridge
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

/**
 * Description:RKWebView中发送UDP消息
 * */
internal object UdpSendAction :
        Function2<RKWebBridge, RKWebBridgeEvent, Unit> {
    override fun invoke(bridge: RKWebBridge, event: RKWebBridgeEvent) {
        Logger.d("The Pasteboard.set is called.")
        val host = event.params.optString("host")
        val port = event.params.optInt("port", -1)
        // A missing port defaults to -1 and fails here, as does one above 65535, for example
        // 70000. Port 0 passes this check.
        if (host.isEmpty() || port < 0 || port > 65535) {
            Logger.e("The host or port is empty.")
            val response = event.toResponse().errorInvalidateParam("The host or port is empty.")
            bridge.nativeToJS(response!!.toEventString())
        } else {
            val data = event.params.optString("data")
            if (data.isEmpty()) {
                Logger.e("The data is empty.")
                val response = event.toResponse().errorInvalidateParam("The data is empty.")
                bridge.nativeToJS(response!!.toEventString())
            } else {
                val dataBytes = Base64.decode(data, Base64.DEFAULT)
                // Off the UI thread, where handlers run: name lookup and sending are network work.
                Thread {
                    val response = try {
                        // use closes the socket even when send throws, so a failed send leaves no
                        // socket open.
                        DatagramSocket().use {
                            it.send(DatagramPacket(dataBytes, dataBytes.size, InetAddress.getByName(host), port))
                        }
                        event.toResponse().successDefault()
                    } catch (e: java.io.IOException) {
                        event.toResponse().errorSystem("The UDP send failed: ${e.message}")
                    }
                    // The reply is sent from the worker thread, after the send has either finished
                    // or failed.
                    bridge.nativeToJS(response!!.toEventString())
                }.start()

            }
        }
    }

}
