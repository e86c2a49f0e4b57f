/*
 * Connects SearchFragment's annotated view fields to a given root view and routes four views'
 * clicks to its onClick. The constructor looks up each id, assigns the view to the fragment's
 * field, and fails if a view is missing or has the wrong type. unbind reverses this by nulling
 * every field and detaching the click listeners, so fragment code that runs afterwards sees null
 * views.
 */
package com.albera.xiaoyaRok.module.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.view.LoadMoreListView;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, and a second unbind call then throws.
   */
  protected T target;

  /**
   * The four click views are kept so unbind can remove their listeners.
   */
  private View searchClickView;

  private View backClickView;

  private View clearHistoryView;

  private View deleteClickView;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    View view;
    // A view used both as a field and as a click source is looked up once, cast to its field type,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    searchClickView = view;
    // The debouncing listener ignores further clicks until its re-enable is posted to the main
    // thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history_clear, "field 'tvHistoryClear' and method 'onClick'");
    target.tvHistoryClear = Utils.castView(view, R.id.tv_history_clear, "field 'tvHistoryClear'", TextView.class);
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lvSearchHistory = Utils.findRequiredViewAsType(source, R.id.lv_search_history, "field 'lvSearchHistory'", ListView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.lvSearchResult = Utils.findRequiredViewAsType(source, R.id.lv_search_result, "field 'lvSearchResult'", LoadMoreListView.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayout.class);
    target.vsNoResult = Utils.findRequiredViewAsType(source, R.id.vs_no_result, "field 'vsNoResult'", ViewStub.class);
    target.lvSearching = Utils.findRequiredViewAsType(source, R.id.lv_searching, "field 'lvSearching'", ListView.class);
    target.tvSearchPrompt = Utils.findRequiredViewAsType(source, R.id.tv_search_prompt, "field 'tvSearchPrompt'", TextView.class);
    target.searchingLoading = Utils.findRequiredView(source, R.id.view_searching_loading, "field 'searchingLoading'");
    target.resultLoading = Utils.findRequiredView(source, R.id.view_result_loading, "field 'resultLoading'");
    view = Utils.findRequiredView(source, R.id.img_search_delete, "field 'imgSearchDelete' and method 'onClick'");
    target.imgSearchDelete = Utils.castView(view, R.id.img_search_delete, "field 'imgSearchDelete'", ImageView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.viewNetworkError = Utils.findRequiredView(source, R.id.view_network_error, "field 'viewNetworkError'");
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.tvSearch = null;
    target.imgBack = null;
    target.tvHistoryClear = null;
    target.lvSearchHistory = null;
    target.llSearchHistory = null;
    target.tvSearchResult = null;
    target.lvSearchResult = null;
    target.llSearchResult = null;
    target.vsNoResult = null;
    target.lvSearching = null;
    target.tvSearchPrompt = null;
    target.searchingLoading = null;
    target.resultLoading = null;
    target.imgSearchDelete = null;
    target.viewNetworkError = null;
    target.rlRoot = null;

    searchClickView.setOnClickListener(null);
    searchClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;

    this.target = null;
  }
}
