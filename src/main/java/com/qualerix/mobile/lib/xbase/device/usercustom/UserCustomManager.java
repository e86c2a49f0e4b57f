package com.qualerix.mobile.lib.xbase.device.usercustom;

/**
 * Owner handed to the user-custom HTTP callbacks.
 */
final class UserCustomManager {
}
