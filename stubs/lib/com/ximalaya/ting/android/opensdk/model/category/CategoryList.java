/*
 * Stand-in for the content open SDK's category list (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model.category;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class CategoryList extends XimalayaResponse {
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
