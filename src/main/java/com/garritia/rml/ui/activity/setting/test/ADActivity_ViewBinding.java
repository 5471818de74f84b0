/*
 * Binds ADActivity's recycler_view field to the R.id.recycler_view view found in the given layout,
 * and unbind clears it again; unbind works only once, and a second call throws
 * IllegalStateException.
 */
package com.garritia.rml.ui.activity.setting.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class ADActivity_ViewBinding<T extends ADActivity> implements Unbinder {
  protected T target;

  public ADActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;

    this.target = null;
  }
}
