/*
 * Binds MainListFragment's refreshLayout and recycler_view fields to the views with the same ids
 * under source, throwing if either is missing or of another type. unbind sets both fields and then
 * target to null, so it can run only once; a second call throws IllegalStateException.
 */
package com.garritia.rml.ui.fragment.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainListFragment_ViewBinding<T extends MainListFragment> implements Unbinder {
  protected T target;

  public MainListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recycler_view = null;

    this.target = null;
  }
}
