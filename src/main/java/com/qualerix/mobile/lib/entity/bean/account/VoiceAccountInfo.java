package com.qualerix.mobile.lib.entity.bean.account;

/**
 * One voice-print account.
 */
public class VoiceAccountInfo {
    /**
     * Every field is a String that is stored as given, with no parsing or checks. A field that was
     * never set stays null.
     */
    private String voiceAccountId;
    private String voiceName;
    private String status;
    private String childMode;
    private String childVoice;
    private String birthYear;
    private String gender;

    /**
     * Lets the account be filled field by field through the setters.
     */
    public VoiceAccountInfo() {
    }

    public String getVoiceAccountId() {
        return voiceAccountId;
    }

    public void setVoiceAccountId(String voiceAccountId) {
        this.voiceAccountId = voiceAccountId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChildMode() {
        return childMode;
    }

    public void setChildMode(String childMode) {
        this.childMode = childMode;
    }

    public String getChildVoice() {
        return childVoice;
    }

    public void setChildVoice(String childVoice) {
        this.childVoice = childVoice;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
