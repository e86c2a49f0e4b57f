package com.qualerix.mobile.binder.lib.bean;

/**
 * The server's network-binding configuration. No field of it is read in this SDK version.
 */
public class BinderConfigResult {
}
