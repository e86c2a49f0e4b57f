/*
 * Builds the JSON body for the device endpoints. The constructor fills the common fields: app id,
 * current timestamp, version, format, md5 sign method and the session passed in. Each setter both
 * stores its field and mirrors the value into paramsMap under its JSON key, so the map collects
 * every parameter set so far and getParamsMap exposes it. setSign replaces the map with null, so
 * it has to be the last setter called. Any other setter called after it throws
 * NullPointerException, and getParamsMap then returns null.
 */
package com.albera.xiaoyaRok.manager.api.Geely;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

@NotProguard
public class GeelyRequestBody {

    // 以下是基本内容，所有都包含
    @Expose(serialize = false,deserialize = false)
    private HashMap<String,String> paramsMap = new HashMap<>();
    private String app_id;
    private String timestamp;
    private String version;
    private String format;
    private String sign_method;
    private String session;
    private String sign; // 签名

    private String device_id;
    private String model;        // 手机型号
    private String device_name;  // 手机名称
    private String manufacture;  // 生产厂商
    private String brand;        // 所属品牌

    private String open_device_id;
    private String open_car_id; // 车辆id
    private String vin;

    /**
     * The session value comes from the authorization argument. The timestamp is taken once here,
     * so a body kept and sent later carries its creation time, not the send time.
     */
    public GeelyRequestBody(String authorization) {
        setApp_id("YOUR_APP_ID");
        setTimestamp(TimeUtil.formatDateTime(System.currentTimeMillis()));
        setVersion("1.0");
        setFormat("json");
        setSign_method("md5");
        setSession(authorization);

        //放入普通公用参数
        paramsMap.put("app_id", app_id);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("version", version);
        paramsMap.put("format", format);
        paramsMap.put("sign_method", sign_method);
        paramsMap.put("session", session);
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller appear in later
     * reads; after setSign it is null.
     */
    public HashMap<String, String> getParamsMap() {
        return paramsMap;
    }


    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
        // Every setter keeps paramsMap in step with its field; a null value is stored as a null
        // entry, which HashMap allows.
        paramsMap.put("app_id", app_id);
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        paramsMap.put("timestamp", timestamp);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        paramsMap.put("version", version);
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
        paramsMap.put("format", format);
    }

    public String getSign_method() {
        return sign_method;
    }

    public void setSign_method(String sign_method) {
        this.sign_method = sign_method;
        paramsMap.put("sign_method", sign_method);
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
        paramsMap.put("session", session);
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
        // Dropping the map ends parameter collection. Any later call to a common or business
        // setter dereferences null here.
        paramsMap = null;
    }

    /**
     * 以下是业务参数，看需求添加
     */
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
        // Business setters add keys only when called, so the map holds just the common keys plus
        // whichever of these the caller set.
        paramsMap.put("device_id", device_id);
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
        paramsMap.put("model", model);
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
        paramsMap.put("device_name", device_name);
    }

    public String getManufacture() {
        return manufacture;
    }

    public void setManufacture(String manufacture) {
        this.manufacture = manufacture;
        paramsMap.put("manufacture", manufacture);
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
        paramsMap.put("brand", brand);
    }

    public String getOpen_device_id() {
        return open_device_id;
    }

    public void setOpen_device_id(String open_device_id) {
        this.open_device_id = open_device_id;
        paramsMap.put("open_device_id", open_device_id);
    }

    public String getOpen_car_id() {
        return open_car_id;
    }

    public void setOpen_car_id(String open_car_id) {
        this.open_car_id = open_car_id;
        paramsMap.put("open_car_id", open_car_id);
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
        paramsMap.put("vin", vin);
    }

    @Override
    public String toString() {
        // Lists every field, including the map, so the output contains the session value.
        return "GeelyXmRequestBody{" +
                "paramsMap=" + paramsMap +
                ", app_id='" + app_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", version='" + version + '\'' +
                ", format='" + format + '\'' +
                ", sign_method='" + sign_method + '\'' +
                ", session='" + session + '\'' +
                ", sign='" + sign + '\'' +
                ", device_id='" + device_id + '\'' +
                ", model='" + model + '\'' +
                ", device_name='" + device_name + '\'' +
                ", manufacture='" + manufacture + '\'' +
                ", brand='" + brand + '\'' +
                ", open_device_id='" + open_device_id + '\'' +
                ", open_car_id='" + open_car_id + '\'' +
                ", vin='" + vin + '\'' +
                '}';
    }
}
