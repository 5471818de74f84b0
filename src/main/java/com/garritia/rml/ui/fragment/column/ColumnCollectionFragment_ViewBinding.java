/*
 * Copies the four view fields of ColumnCollectionFragment out of a root view and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which fails at once
 * when a view is absent or has another type. unbind nulls every field and then the target.
 */
package com.garritia.rml.ui.fragment.column;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ColumnCollectionFragment_ViewBinding<T extends ColumnCollectionFragment> implements Unbinder {
  protected T target;

  public ColumnCollectionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
    target.error_tip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'error_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recycler_view = null;
    target.error_layout = null;
    target.error_tip = null;

    // Dropping the target lets only the first unbind succeed.
    this.target = null;
  }
}
