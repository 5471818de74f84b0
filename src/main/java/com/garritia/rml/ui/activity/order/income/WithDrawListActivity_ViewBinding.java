/*
 * ButterKnife-style view binding for WithDrawListActivity. The constructor resolves the refresh
 * layout, the RecyclerView and the empty-state LinearLayout from the source by id. unbind nulls
 * those three fields and then the target, so a second call throws IllegalStateException.
 */
package com.garritia.rml.ui.activity.order.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithDrawListActivity_ViewBinding<T extends WithDrawListActivity> implements Unbinder {
  protected T target;

  public WithDrawListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // The view with id no_second_code_ll is stored in the field named second_code_ll.
    target.second_code_ll = Utils.findRequiredViewAsType(source, R.id.no_second_code_ll, "field 'second_code_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recycler_view = null;
    target.second_code_ll = null;

    this.target = null;
  }
}
