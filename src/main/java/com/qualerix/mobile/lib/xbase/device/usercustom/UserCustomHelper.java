package com.qualerix.mobile.lib.xbase.device.usercustom;

/**
 * User-defined wake-up settings of a device (RKDeviceCenter.userCustom()). Nothing in the app calls
 * into it yet, so it holds no requests.
 */
public class UserCustomHelper {
}
