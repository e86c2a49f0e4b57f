/*
 * Maps a device model string to one of five known device types, each carrying a formatted name and
 * a hardware name. findDeviceType passes its text straight to fromNewName, which compares it
 * against each constant's first constructor value.
 */
package com.albera.xiaoyaRok.util;

public class DeviceInfoUtil {

    public enum Type {
        XIAOYA_3M("TX700C37M3MTDDHVGAR324", "AI-006", "TX700C MMI V01"),
        XIAOYA_5M("TX700C37M5MFDDHVGAR324", "AI-006 01", "TX700C MMI V03"),
        XIAOYA_DIAN_XIN("TX700C37MJP4MFDDHVGAR324", "AI-007", "TX700C MMI V02"),
        HAILA_3M("TX710C37M3MTDDHVGAR324", "9MM 358 082-601", ""),
        TEST("TX700C37M5MFDDFWVGAR324", "358 082-601", "");

        /**
         * The first constructor value is used only for lookup and toString; it has no getter.
         */
        private String newName = "";
        private String formattedName = "";
        private String hardwareName = "";

        Type(String newName, String formattedName, String hardwareName) {
            this.newName = newName;
            this.formattedName = formattedName;
            this.hardwareName = hardwareName;
        }

        public String getFormattedName() {
            return formattedName;
        }

        public String getHardwareName() {
            return hardwareName;
        }

        @Override
        public String toString() {
            return "Type{" +
                    "newName='" + newName + '\'' +
                    ", formattedName='" + formattedName + '\'' +
                    ", hardwareName='" + hardwareName + '\'' +
                    '}';
        }

        public static Type fromNewName(String newName) {
            for (Type type : values()) {
                // Exact, case-sensitive match. An unknown or null name returns null, since
                // equals(null) is false for every constant.
                if (type.newName.equals(newName)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static Type findDeviceType(String oldFormatText) {
        return Type.fromNewName(oldFormatText);
    }
}
