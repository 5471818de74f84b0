/*
 * Connects MainFragment's view fields to the views in its inflated layout and clears them again on
 * unbind. The constructor finds each view by id under source, checks its type and assigns it
 * straight into the fragment's package-visible fields; a missing view or a wrong type makes the
 * lookup throw. unbind nulls every field and then target, so a second unbind throws
 * IllegalStateException.
 */
package com.garritia.rml.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.view.FilterView;
import com.garritia.rml.view.NoScrollViewpager;
import com.garritia.rml.view.SearchEditText;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  public MainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Plain findRequiredView is used here because main_action_bar is declared as View, so no type
    // check is needed.
    target.main_action_bar = Utils.findRequiredView(source, R.id.main_action_bar, "field 'main_action_bar'");
    target.action_search_bar = Utils.findRequiredViewAsType(source, R.id.action_search_bar, "field 'action_search_bar'", LinearLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", SearchEditText.class);
    target.detail_tablayout = Utils.findRequiredViewAsType(source, R.id.detail_tablayout, "field 'detail_tablayout'", SlidingTabLayout.class);
    target.detail_viewpager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detail_viewpager'", NoScrollViewpager.class);
    target.main_banner_advertisement = Utils.findRequiredViewAsType(source, R.id.main_banner_advertisement, "field 'main_banner_advertisement'", ImageView.class);
    target.filter_view = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'filter_view'", FilterView.class);
    target.tb_tv_img_ll = Utils.findRequiredViewAsType(source, R.id.tb_tv_img_ll, "field 'tb_tv_img_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled last, which makes this check reject any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.main_action_bar = null;
    target.action_search_bar = null;
    target.search_et = null;
    target.detail_tablayout = null;
    target.detail_viewpager = null;
    target.main_banner_advertisement = null;
    target.filter_view = null;
    target.tb_tv_img_ll = null;

    this.target = null;
  }
}
