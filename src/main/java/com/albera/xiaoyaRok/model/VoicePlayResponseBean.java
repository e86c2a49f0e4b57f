/*
 * Nested read-only answer: the play state is reached as getData().getControlInfo().getState() and
 * the item id as getData().getItem().getId().
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

/**
 * Answer of a play or playing-info request: success flag and, for playing info, the item and its play state (PLAYING, PAUSED, STOPPED).
 */
@NotProguard
public class VoicePlayResponseBean extends XimalayaResponse {
    private boolean success;
    /**
     * Null when the answer carries no data, as for a plain play request, so check it before
     * reading item or controlInfo.
     */
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ItemBean item;
        private ControlInfoBean controlInfo;

        public ItemBean getItem() {
            return item;
        }

        public ControlInfoBean getControlInfo() {
            return controlInfo;
        }
    }

    public static class ItemBean {
        private String id;

        public String getId() {
            return id;
        }
    }

    public static class ControlInfoBean {
        private String state;

        public String getState() {
            return state;
        }
    }
}
