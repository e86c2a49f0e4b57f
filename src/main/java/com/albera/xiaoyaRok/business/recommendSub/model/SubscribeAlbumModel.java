/*
 * Response type extending XimalayaResponse whose only state is the ids string given at
 * construction.
 */
package com.albera.xiaoyaRok.business.recommendSub.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

@NotProguard
public class SubscribeAlbumModel extends XimalayaResponse {

    private String ids;

    public SubscribeAlbumModel(String ids) {
        this.ids = ids;
    }

}
