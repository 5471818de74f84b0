/*
 * Butter Knife binding for JoinInActivity. The constructor fills the tab layout and pager fields
 * from source, and unbind clears them and the target.
 */
package com.garritia.rml.ui.activity.join;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;

public class JoinInActivity_ViewBinding<T extends JoinInActivity> implements Unbinder {
  protected T target;

  public JoinInActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view throws here, and the quoted field name appears in the error.
    target.detail_tablayout = Utils.findRequiredViewAsType(source, R.id.detail_tablayout, "field 'detail_tablayout'", SlidingTabLayout.class);
    target.detail_viewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detail_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.detail_tablayout = null;
    target.detail_viewpager = null;

    this.target = null;
  }
}
