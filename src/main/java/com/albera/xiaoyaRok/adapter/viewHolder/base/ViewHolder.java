/*
 * List-adapter helper for the convertView tag pattern. A new holder inflates the layout and stores
 * itself as the view's tag, so getHolder can return that same holder when the view is recycled.
 * Child views are looked up once by id and cached in a SparseArray. The setters skip non-positive
 * ids and empty values, so a recycled row keeps its previous content in those cases.
 */
package com.albera.xiaoyaRok.adapter.viewHolder.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.util.ImageUtil;

public class ViewHolder {
    protected View convertView;
    protected final SparseArray<View> views;
    protected Context context;

    /**
     * Inflates with a null parent, so root layout params from the XML are not applied; the tag
     * links the view back to this holder.
     */
    public ViewHolder(int resId, Context context) {
        this.context = context;
        views = new SparseArray<View>();
        convertView = LayoutInflater.from(context).inflate(resId, null);
        convertView.setTag(this);
    }

    /**
     * On reuse, resId and context are ignored and the tag is cast directly, so convertView must
     * have been created by this class.
     */
    public static ViewHolder getHolder(View convertView, int resId, Context context) {
        if (convertView == null) {
            return new ViewHolder(resId, context);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    public void setViewVisibility(int viewId, int visibility) {
        if (viewId > 0) {
            findView(viewId).setVisibility(visibility);
        }
    }

    public void setViewVisible(int id, boolean visible) {
        if(id > 0){
            if (visible) {
                findView(id).setVisibility(View.VISIBLE);
            } else {
                findView(id).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only successful lookups are cached; an id missing from the layout is searched again on every
     * call and yields null.
     */
    public <T extends View> T findView(int resId) {
        T view = null;
        view = (T) views.get(resId);
        if (view == null) {
            view = (T) convertView.findViewById(resId);
            if (view != null)
                views.put(resId, view);
        }
        return view;
    }

    /**
     * Empty or null content returns early, leaving whatever text the view showed before.
     */
    public void setText(int id, String content) {
        if(id <= 0 || TextUtils.isEmpty(content))
            return;
        TextView textView = findView(id);
        textView.setText(content);
    }

    public void setImageUrl(int id, String urlString) {
        loadImage(id, urlString, -1);
    }

    public void loadImage(int id, String urlString, int placeholder){
        if(id <= 0 || TextUtils.isEmpty(urlString))
            return;
        ImageView imageView = findView(id);
        ImageUtil.loadImage(urlString, imageView);
    }

    /**
     * Non-positive view ids or drawable ids leave the ImageView unchanged.
     */
    public void setImageResource(int id, int resId) {
        if(id <= 0 || resId <= 0)
            return;
        ImageView imageView = findView(id);
        imageView.setImageResource(resId);
    }

    public View getConvertView() {
        return convertView;
    }
}
