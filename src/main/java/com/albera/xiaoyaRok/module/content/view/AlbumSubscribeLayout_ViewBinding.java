/*
 * Looks up the prompt and the done view by id and assigns them to AlbumSubscribeLayout's fields,
 * failing when either is missing. unbind clears both fields and may run only once.
 */
package com.albera.xiaoyaRok.module.content.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.VerticalTextView;

public class AlbumSubscribeLayout_ViewBinding<T extends AlbumSubscribeLayout> implements Unbinder {
    protected T target;

    @UiThread
    public AlbumSubscribeLayout_ViewBinding(T target, View source) {
        this.target = target;

        // Also checks that the found view is a VerticalTextView before the assignment.
        target.mTvNoSubscribe = Utils.findRequiredViewAsType(source, R.id.tv_no_subscribe, "field 'mTvNoSubscribe'", VerticalTextView.class);
        target.mTvDoneSubscribe = Utils.findRequiredView(source, R.id.tv_done_subscribe, "field 'mTvDoneSubscribe'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvNoSubscribe = null;
        target.mTvDoneSubscribe = null;

        this.target = null;
    }
}
