/*
 * Adds nothing to the answer type it extends; only the type name differs.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

/**
 * The skills the media middleware offers.
 */
public class MediaWareSkillListData extends MediaWareResponse {
    public MediaWareSkillListData() {
    }
}
