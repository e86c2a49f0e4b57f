// Stand-in for the com.zhy base adapter library's item click listener (a private fork that no registry serves): called
// when a row of a recyclerview.CommonRvAdapter is clicked, with its holder, data and position.
package com.zhy.adapter;

public interface OnItemClickListener<T> {
    void onItemClick(ViewHolder holder, T data, int position);
}
