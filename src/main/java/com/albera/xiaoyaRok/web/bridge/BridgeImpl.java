package com.albera.xiaoyaRok.web.bridge;

/**
 * The native calls the app's web pages may make through JSBridge under the name "bridge"; the
 * app's pages make none yet.
 */
public class BridgeImpl implements IBridge {
}
