/*
 * Read-only check result: with no setters and no constructor arguments, every field keeps its
 * default, false or null, unless it is filled from outside these methods.
 */
package com.qualerix.mobile.lib.entity.bean.device;

import java.util.List;

/**
 * Check of a wake-up word: success, its pinyin, or why it was refused.
 */
public class ActiveWordBean {
    private boolean success;
    private List<String> py;
    private ErrorBean error;

    public boolean isSuccess() {
        return success;
    }

    public List<String> getPy() {
        return py;
    }

    public ErrorBean getError() {
        return error;
    }

    /**
     * A code plus a readable tip for a refused word.
     */
    public static class ErrorBean {
        private String code;
        private String tip;

        public String getCode() {
            return code;
        }

        public String getTip() {
            return tip;
        }
    }
}
