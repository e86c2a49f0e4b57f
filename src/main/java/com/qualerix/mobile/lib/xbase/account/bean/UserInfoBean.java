/*
 * Plain holder of the nickname, sex and birthday strings; nothing is parsed or checked, so each
 * keeps whatever text it was set to.
 */
package com.qualerix.mobile.lib.xbase.account.bean;

/**
 * The user's profile on the app service.
 */
public class UserInfoBean {
    private String nick;
    private String sex;
    /**
     * Kept as text; no date format is enforced.
     */
    private String birthday;

    public UserInfoBean() {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
