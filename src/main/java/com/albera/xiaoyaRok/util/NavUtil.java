/*
 * Encodes which of four sides (left, top, bottom, right) are set as an integer code, tests codes
 * for each side, and translates codes into a second code set. Any combination that is not listed,
 * including no sides set, gives 2.
 */
package com.albera.xiaoyaRok.util;

public class NavUtil {

    public static int resolveNavType(boolean left, boolean top, boolean bottom, boolean right) {
        // Bottom combines only with left. Any other mix that includes bottom, such as bottom with
        // top, falls through to 2.
        return bottom && !left && !top && !right ? 20
                : bottom && left && !top && !right ? 24
                : !bottom && left && !top && !right ? 4
                : !bottom && !left && top && !right ? 1
                : !bottom && left && top && !right ? 7
                : !bottom && !left && !top && right ? 3
                : !bottom && left && !top && right ? 6
                : !bottom && !left && top && right ? 5
                : !bottom && left && top && right ? 8 : 2;
    }

    public static boolean isLeftNav(int navType) {
        // Each side test matches exactly the codes that resolveNavType returns with that side set,
        // so code 2 matches none of them.
        return navType == 24 || navType == 4 || navType == 7 || navType == 6 || navType == 8;
    }

    public static boolean isTopNav(int navType) {
        return navType == 1 || navType == 7 || navType == 5 || navType == 8;
    }

    public static boolean isBottomNav(int navType) {
        return navType == 20 || navType == 24;
    }

    public static boolean isRightNav(int navType) {
        return navType == 3 || navType == 6 || navType == 5 || navType == 8;
    }

    public static int mapNavType(int navType) {
        // A code with no mapping, including 2, gives 0.
        switch (navType) {
            case 1:{
                return 14;
            }
            case 3: {
                return 13;
            }
            case 4:{
                return 12;
            }
            case 5:{
                return 16;
            }
            case 6:{
                return 15;
            }
            case 7:{
                return 17;
            }
            case 8:{
                return 18;
            }
            case 20:{
                return 19;
            }
            case 24:{
                return 20;
            }
            default: {
                return 0;
            }
        }

    }
}
