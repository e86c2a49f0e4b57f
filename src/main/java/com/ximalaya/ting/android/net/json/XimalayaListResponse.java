/*
 * Response bean for JSON replies holding a list; the constructor replaces the default empty
 * ArrayList with the given list, even null.
 */
package com.ximalaya.ting.android.net.json;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对返回JSON结构，包含List的情况的专用ResponseBean
 */
public class XimalayaListResponse extends XimalayaResponse {
    public List<?> list = new ArrayList<>();

    public XimalayaListResponse(List<?> list) {
        this.list = list;
    }
}
