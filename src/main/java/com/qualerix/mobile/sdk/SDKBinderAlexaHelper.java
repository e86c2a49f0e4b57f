/*
 * Empty holder; its package-private constructor keeps creation inside this package.
 */
package com.qualerix.mobile.sdk;

/**
 * 亚马逊相关接口. No Alexa binding call exists in this SDK version; the helper only holds the
 * place SDKBinderManager.alexa() returns.
 */
public final class SDKBinderAlexaHelper {

    SDKBinderAlexaHelper() {
    }
}
