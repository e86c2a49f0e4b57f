/*
 * Pairs the displayed text of one wake-up word with its pinyin as two separate strings; nothing
 * here keeps them in step, and both start null.
 */
package com.qualerix.mobile.lib.entity.bean.device;

/**
 * One wake-up word: text and pinyin.
 */
public class CustomVtWordBean {
    private String txt;
    private String py;

    public CustomVtWordBean() {
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }
}
