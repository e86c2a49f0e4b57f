/*
 * Empty holder; its package-private constructor keeps creation inside this package.
 */
package com.qualerix.mobile.sdk;

/**
 * 多媒体控制模块. The app drives the device's media through its pages and the library; this SDK
 * version exposes no media call of its own.
 */
public final class SDKMediaManager {

    SDKMediaManager() {
    }
}
