/*
 * Models the traffic-change response: a list of MonthRecord, each with the month's date, operator,
 * unit and usage figures, plus a list of Record entries for single changes. The formatting helpers
 * build the display text used by the flow list.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.DecimalUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class CarTrafficChangeRecord extends XimalayaResponse {
    /**
     * Starts as an empty list, so consumers can read its size without a null check unless a null
     * is stored.
     */
    private List<MonthRecord> month_records = new ArrayList<>();

    public List<MonthRecord> getMonth_records() {
        return month_records;
    }

    @NotProguard
    public static class MonthRecord {
        private String     date            = "";
        private String     month_available = "";
        private String     month_used      = "";
        private String     month_total     = "";
        private List<Record> records = new ArrayList<>();
        private String     operator_name   = "";
        private String     unit_name       = "";

        public String getDate() {
            return date;
        }

        public String getMonth_available() {
            return month_available;
        }

        public String getMonth_used() {
            return month_used;
        }

        public String getMonth_total() {
            return month_total;
        }

        public List<Record> getRecords() {
            return records;
        }

        public String getOperator_name() {
            return operator_name;
        }

        public String getUnit_name() {
            return unit_name;
        }

        /**
         * Joins the trimmed used and total values, each followed by unit_name. If trimming gives
         * "1.5" and "3" with unit "GB", the result is "1.5GB / 3GB".
         */
        public String getUsageInfo() {
            return String.format("%s%s / %s%s",
                    DecimalUtil.trimTrailingZeros(month_used),unit_name,
                    DecimalUtil.trimTrailingZeros(month_total),unit_name
            );
        }

        @NotProguard
        public static class Record {
            private String date_time = "";
            private String name      = "";
            private double change_value;


            public String getDate_time() {
                return date_time;
            }

            public String getName() {
                return name;
            }

            public double getChange_value() {
                return change_value;
            }

            /**
             * For change_value -0.5 and unit "GB", the result is "-" plus "0.5" plus "GB", that is
             * "-0.5GB".
             */
            public String getChangeValueFormatted(String unitName) {
                // the sign is written explicitly, so the value itself is shown without its own sign
                return String.format("%s%s%s",
                    change_value > 0 ? "+" : "-",
                    String.valueOf(Math.abs(change_value)),
                    unitName
                );
            }
        }
    }
}
