/*
 * Holds a correction feedback request as public string fields, each defaulting to an empty string
 * except client_os_version, which has a fixed value.
 */
package com.albera.xiaoyaRok.module.card.model.request;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class CorrectionFeedbackParam {
    public String nickname = "";
    public String phone = "";
    public String serial_number = "";
    public String device_type = "";
    public String firmware = "";
    public String client_os_version = "2.4.7.Car.2022111816";
    public String skill = "";
    public String tts_content = "";
    public String revise_content = "";
    public String card_info = "";
}
