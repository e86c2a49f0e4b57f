/*
 * Holds request parameter beans; AddOrDelSubscribe pairs an operation type with an album id and is
 * marked @Keep so shrinking keeps its fields.
 */
package com.ximalaya.ting.android.net.param;

import android.support.annotation.Keep;

public class RequestParams {
    @Keep
    public static class AddOrDelSubscribe {

        public int operation_type;
        public String album_id = "";

        public AddOrDelSubscribe(int operation_type, String album_id) {
            this.operation_type = operation_type;
            this.album_id = album_id;
        }
    }

}
