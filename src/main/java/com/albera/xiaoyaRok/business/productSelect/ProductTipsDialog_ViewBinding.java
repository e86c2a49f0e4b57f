/*
 * Binds and unbinds the close ImageView of a ProductTipsDialog. The constructor looks up iv_close
 * in the given source view as a required view and stores it in the dialog's field, and unbind
 * clears that field.
 */
package com.albera.xiaoyaRok.business.productSelect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class ProductTipsDialog_ViewBinding<T extends ProductTipsDialog> implements Unbinder{

    @UiThread
    public ProductTipsDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvClose = null;
    }

    protected T target;
}
