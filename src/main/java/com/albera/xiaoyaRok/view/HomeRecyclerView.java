/*
 * Adds nothing to XRecyclerView; its one constructor takes layout attributes, as layout inflation
 * requires.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The conversation card list: pull to refresh and load more.
 */
public class HomeRecyclerView extends XRecyclerView {

    public HomeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
