/*
 * Connects IndexedListView's three view fields to the views with matching ids under source, and
 * later clears them. The constructor fails when any id is missing or has another type, and unbind
 * can run only once because it throws once target is null.
 */
package com.albera.xiaoyaRok.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;

public class IndexedListView_ViewBinding<T extends IndexedListView> implements Unbinder
{
  protected T target;

  @UiThread
  public IndexedListView_ViewBinding(T target, View source)
  {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mRvIndex = Utils.findRequiredViewAsType(source, R.id.rv_index, "field 'mRvIndex'", RecyclerView.class);
    target.mContainerSticky = Utils.findRequiredViewAsType(source, R.id.container_sticky, "field 'mContainerSticky'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second unbind call lands here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRvContent = null;
    target.mRvIndex = null;
    target.mContainerSticky = null;

    this.target = null;
  }
}
