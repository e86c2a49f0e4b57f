/*
 * Request model carrying a list of music tags; the constructor keeps the caller's list reference,
 * so later changes to that list show through.
 */
package com.albera.xiaoyaRok.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.manager.rokidapi.QualerixApi;

import java.util.List;

@NotProguard
public class QualerixMusicTagsRequestModel extends QualerixApi.RequestModel {
    private List<QualerixMusicTag> tags;

    public QualerixMusicTagsRequestModel(List<QualerixMusicTag> tags) {
        this.tags = tags;
    }
}
