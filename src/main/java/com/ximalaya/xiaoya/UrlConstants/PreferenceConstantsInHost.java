/*
 * Class declared with no members.
 */
package com.ximalaya.xiaoya.UrlConstants;

public class PreferenceConstantsInHost {
}
