/*
 * Holds a province and its fms string, with an id. The nested Item wraps one frequency string and
 * a selection flag for display.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.DecimalUtil;

@NotProguard
public class CarBlankFm {
    private int id;
    private String province = "";
    private String fms      = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getFms() {
        return fms;
    }

    public void setFms(String fms) {
        this.fms = fms;
    }

    /**
     * One selectable frequency entry; selected starts false.
     */
    public static class Item {
        private String frequency;
        private boolean selected;

        public Item(String frequency) {
            this.frequency = frequency;
        }

        public String getFrequency() {
            return frequency;
        }

        public float getFrequencyValue(){
            return DecimalUtil.parseFloatSafe(frequency);
        }

        /**
         * A frequency of "88.7" is shown as "88.7MHz"; the string is appended as is, without
         * parsing.
         */
        public String getDisplayFrequency(){
            return frequency + "MHz";
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
