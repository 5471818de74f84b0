/*
 * Binds MainSecondFragment's second_tablayout and second_viewpager fields to the matching views
 * under source, throwing when either is absent or not of the expected type. unbind clears both
 * fields and then target, so only the first call succeeds and any later one throws
 * IllegalStateException.
 */
package com.garritia.rml.ui.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;

public class MainSecondFragment_ViewBinding<T extends MainSecondFragment> implements Unbinder {
  protected T target;

  public MainSecondFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.second_tablayout = Utils.findRequiredViewAsType(source, R.id.second_tablayout, "field 'second_tablayout'", SlidingTabLayout.class);
    target.second_viewpager = Utils.findRequiredViewAsType(source, R.id.second_viewpager, "field 'second_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.second_tablayout = null;
    target.second_viewpager = null;

    this.target = null;
  }
}
