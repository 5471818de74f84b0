/*
 * Links PromotionActivity's tab strip and pager fields to the views with matching ids under a
 * given root view. unbind later clears both fields and drops the target.
 */
package com.garritia.rml.ui.activity.promotion;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;

public class PromotionActivity_ViewBinding<T extends PromotionActivity> implements Unbinder {
  protected T target;

  public PromotionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.promtion_tablayout = Utils.findRequiredViewAsType(source, R.id.promtion_tablayout, "field 'promtion_tablayout'", SlidingTabLayout.class);
    target.promtion_viewpager = Utils.findRequiredViewAsType(source, R.id.promtion_viewpager, "field 'promtion_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.promtion_tablayout = null;
    target.promtion_viewpager = null;

    this.target = null;
  }
}
