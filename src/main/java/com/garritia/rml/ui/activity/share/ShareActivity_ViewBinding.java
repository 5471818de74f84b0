/*
 * ButterKnife binding for ShareActivity. The constructor fills the three @BindView fields from the
 * source view, and unbind sets them back to null. Any missing view or view of the wrong type makes
 * binding fail immediately instead of leaving a null field.
 */
package com.garritia.rml.ui.activity.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  protected T target;

  public ShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted field name goes into that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.second_code_ll = Utils.findRequiredViewAsType(source, R.id.second_code_ll, "field 'second_code_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.recycler_view = null;
    target.second_code_ll = null;

    // Dropping the reference lets the activity be collected after unbind.
    this.target = null;
  }
}
