/*
 * Global host selection and debug switch; setHostType maps the dev flag to host type 1 and
 * everything else to 4.
 */
package com.ximalaya.xiaoya.UrlConstants;

public class AppConstants {

    public static int hostType = 1;

    public static boolean debugEnabled = false;

    public static void setHostType(boolean isDevHost) {
        if (isDevHost) {
            hostType = 1;
        } else {

            hostType = 4;
        }
    }

}
