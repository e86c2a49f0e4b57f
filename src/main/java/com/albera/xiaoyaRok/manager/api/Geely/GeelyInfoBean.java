/*
 * Holds a device status reply: one flag for registration and one for binding, plus nested objects
 * with the car identifiers and the registered device identifier. Field names equal the JSON keys,
 * so a converter that maps by field name fills them without extra annotations.
 */
package com.albera.xiaoyaRok.manager.api.Geely;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class GeelyInfoBean {

    /**
     * is_registered : false
     * is_bound : false
     * bind_data : {
     * open_car_id : example
     * vin : example
     * }
     * register_data : {
     * open_device_id : example
     * }
     */

    private boolean is_registered;
    /**
     * A primitive boolean cannot be null, so this stays false unless the reply sets it.
     */
    private boolean is_bound;
    /**
     * Stays null when the reply has no bind_data key, so read the car fields only after a null
     * check.
     */
    private BindDataBean bind_data;
    private RegisterDataBean register_data;

    public boolean isIs_registered() {
        return is_registered;
    }

    public void setIs_registered(boolean is_registered) {
        this.is_registered = is_registered;
    }

    public boolean isIs_bound() {
        return is_bound;
    }

    public void setIs_bound(boolean is_bound) {
        this.is_bound = is_bound;
    }

    public BindDataBean getBind_data() {
        return bind_data;
    }

    public void setBind_data(BindDataBean bind_data) {
        this.bind_data = bind_data;
    }

    public RegisterDataBean getRegister_data() {
        return register_data;
    }

    public void setRegister_data(RegisterDataBean register_data) {
        this.register_data = register_data;
    }
    /**
     * Nested object for bind_data, carrying the car's open id and its VIN.
     */
    @NotProguard
    public static class BindDataBean {
        /**
         * open_car_id : example
         * vin : example
         */

        private String open_car_id;
        private String vin;

        public String getOpen_car_id() {
            return open_car_id;
        }

        public void setOpen_car_id(String open_car_id) {
            this.open_car_id = open_car_id;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
    /**
     * Nested object for register_data, carrying only the open device id.
     */
    @NotProguard
    public static class RegisterDataBean {
        /**
         * open_device_id : example
         */

        private String open_device_id;

        public String getOpen_device_id() {
            return open_device_id;
        }

        public void setOpen_device_id(String open_device_id) {
            this.open_device_id = open_device_id;
        }
    }
}
