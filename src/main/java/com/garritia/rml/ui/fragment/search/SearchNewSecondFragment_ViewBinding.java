/*
 * Fills the fragment's two annotated view fields from the inflated layout, failing at once if
 * either id is missing or has the wrong type. unbind sets both fields to null and drops the
 * fragment reference.
 */
package com.garritia.rml.ui.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchNewSecondFragment_ViewBinding<T extends SearchNewSecondFragment> implements Unbinder {
  protected T target;

  public SearchNewSecondFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recycler_view = null;

    this.target = null;
  }
}
