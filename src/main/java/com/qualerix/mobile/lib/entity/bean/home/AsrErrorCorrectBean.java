/*
 * Holds one correction rule for an account: an id, the owning account id, the text as heard, and
 * the text it should be replaced with.
 */
package com.qualerix.mobile.lib.entity.bean.home;

import com.qualerix.mobile.lib.entity.BaseBean;

/**
 * A speech-recognition correction: what was heard and what was meant.
 */
public class AsrErrorCorrectBean extends BaseBean {
    private String id;
    private String accountId;
    /**
     * Both texts are plain strings, with no check that they differ or are non-empty; for example
     * originText "play musik" with targetText "play music".
     */
    private String originText;
    private String targetText;

    public AsrErrorCorrectBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getOriginText() {
        return originText;
    }

    public void setOriginText(String originText) {
        this.originText = originText;
    }

    public String getTargetText() {
        return targetText;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }
}
