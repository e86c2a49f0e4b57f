/*
 * Parses the car service's error body into a code and a message; both stay null when the JSON
 * lacks them, since only deserialisation writes the fields.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import com.albera.xiaoyaRok.annotation.NotProguard;

/**
 * Error body of the car service: {"error":{"code":"1402","message":"..."}}.
 */
@NotProguard
public class GeelyErrorModel {
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
