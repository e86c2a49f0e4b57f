/*
 * Shared constants for the account code: the password length bounds, and the request field names
 * that RKAccountCenter uses as body and query keys when it calls the account and app services.
 */
package com.qualerix.mobile.lib.xbase.account;

public interface AccountConstant {

    /**
     * Interface fields are implicitly public static final, so these bounds are compile-time
     * constants that get inlined into the classes that use them.
     */
    int MIN_PWD_LENGTH = 6;
    int MAX_PWD_LENGTH = 20;

    interface Key {
        String USERNAME = "username";
        String PASSWORD = "password";
        String CONFIRM_PASSWORD = "confirmPassword";
        String TOKEN = "token";
        String REGIONCODE = "regionCode";
        String MOBILE = "mobile";
        String SOURCE = "source";

        /**
         * The snake_case keys from here down go into the OAuth-style requests (third-party bind,
         * token refresh, revoke). The camelCase and plain keys above go into the register, reset
         * and verify calls.
         */
        String REFRESH_TOKEN = "refresh_token";
        String GRANT_TYPE = "grant_type";

        String CLIENT_TYPE = "client_type";
        String DEVICE_ID = "device_id";
        String CLIENT_ID = "client_id";
        String ACCESS_KEY = "access_key";
        String COMPANY_USER_ID = "company_user_id";
        String TIMESTAMP = "timestamp";
        String SIGN = "sign";
        String ACCESS_TOKEN = "access_token";
        String CLIENT_SECRET = "client_secret";

        String USER_NICK = "nick";
        String USER_SEX = "sex";
        String USER_BIRTHDAY = "birthday";
    }
}
