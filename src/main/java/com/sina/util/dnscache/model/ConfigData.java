/*
 * Holds one configuration reply: a status code, its ConfigDetail payload, an error message and a
 * server timestamp. toString prints them as rtn_code, rtn_data, rtn_message and timestamp.
 */
package com.sina.util.dnscache.model;

public class ConfigData {

    public String returnCode;//接口返回的状态码（成功/失败）
    public ConfigDetail data;//从服务端获取到的数据
    public String message;//错误信息描述
    public String timestamp;//服务器上的时间戳

    @Override
    public String toString() {
        return "ConfigData{" +
                "rtn_code='" + returnCode + '\'' +
                ", rtn_data=" + data +
                ", rtn_message='" + message + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
