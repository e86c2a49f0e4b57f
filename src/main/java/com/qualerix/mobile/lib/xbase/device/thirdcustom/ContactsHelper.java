package com.qualerix.mobile.lib.xbase.device.thirdcustom;

/**
 * Third-party contacts of a device (RKDeviceCenter.contacts()). Nothing in the app calls into it
 * yet, so it holds no requests.
 */
public class ContactsHelper {
}
