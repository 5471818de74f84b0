/*
 * Assigns the five view fields of SearchNewSecondActivity by looking up their ids under the source
 * view, and sets them back to null on unbind. Each lookup passes a field description that Butter
 * Knife uses in its error when the id is missing or the view has the wrong type.
 */
package com.garritia.rml.ui.activity.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.view.SearchEditText;

public class SearchNewSecondActivity_ViewBinding<T extends SearchNewSecondActivity> implements Unbinder {
  /**
   * Stays set from the constructor until unbind. The null check in unbind relies on it being
   * cleared there.
   */
  protected T target;

  public SearchNewSecondActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.action_second_search_bar = Utils.findRequiredViewAsType(source, R.id.action_second_search_bar, "field 'action_second_search_bar'", LinearLayout.class);
    target.search_second_et = Utils.findRequiredViewAsType(source, R.id.search_second_et, "field 'search_second_et'", SearchEditText.class);
    target.left_second_image = Utils.findRequiredViewAsType(source, R.id.left_second_image, "field 'left_second_image'", ImageView.class);
    target.search_second_tablayout = Utils.findRequiredViewAsType(source, R.id.search_second_tablayout, "field 'search_second_tablayout'", SlidingTabLayout.class);
    target.detail_second_viewpager = Utils.findRequiredViewAsType(source, R.id.detail_second_viewpager, "field 'detail_second_viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.action_second_search_bar = null;
    target.search_second_et = null;
    target.left_second_image = null;
    target.search_second_tablayout = null;
    target.detail_second_viewpager = null;

    this.target = null;
  }
}
