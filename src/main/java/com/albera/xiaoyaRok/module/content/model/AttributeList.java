/*
 * Extends XimalayaResponse with a Gson-mapped list of Attributes that has only a getter.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.model.metadata.Attributes;

import java.util.List;

public class AttributeList extends XimalayaResponse {

    /**
     * Gson maps the JSON key here, and the field stays null when the key is absent.
     */
    @SerializedName(value = "metadatas")
    private List<Attributes> metadatas;

    public List<Attributes> getMetadatas() {
        return metadatas;
    }
}
