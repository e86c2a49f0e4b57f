// Stand-in for the com.zhy base adapter library's ViewHolder (a private fork that no registry serves): only the members
// the app calls, under the one-letter names its callers use.
package com.zhy.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's root view. */
    public View a() {
        return itemView;
    }

    /** The child view with this id, cached after the first look-up. */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of a TextView. */
    public ViewHolder a(int viewId, String text) {
        TextView textView = a(viewId);
        textView.setText(text);
        return this;
    }

    /** Sets the image resource of an ImageView. */
    public ViewHolder a(int viewId, int resId) {
        ImageView imageView = a(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /** Shows (VISIBLE) or hides (GONE) a view. */
    public ViewHolder a(int viewId, boolean visible) {
        a(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
