/*
 * Links PublishActivity's refresh layout, recycler view and second_code_ll fields to the views
 * with those ids under the given root. unbind sets the three fields to null and drops its own
 * target.
 */
package com.garritia.rml.ui.activity.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PublishActivity_ViewBinding<T extends PublishActivity> implements Unbinder {
  protected T target;

  public PublishActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if a view is missing or of another type, so
    // all three ids must be present under source.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.second_code_ll = Utils.findRequiredViewAsType(source, R.id.second_code_ll, "field 'second_code_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recycler_view = null;
    target.second_code_ll = null;

    this.target = null;
  }
}
