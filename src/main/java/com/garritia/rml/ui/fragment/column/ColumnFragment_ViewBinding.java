/*
 * Copies the five view fields of ColumnFragment out of a root view and clears them again. The
 * constructor looks up each id with Utils.findRequiredViewAsType, which fails at once when a view
 * is absent or has another type. unbind nulls every field and then the target, so a second call
 * throws IllegalStateException.
 */
package com.garritia.rml.ui.fragment.column;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.douyin.HJLScrollView;

public class ColumnFragment_ViewBinding<T extends ColumnFragment> implements Unbinder {
  protected T target;

  public ColumnFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.scroll_hor = Utils.findRequiredViewAsType(source, R.id.scroll_hor, "field 'scroll_hor'", HJLScrollView.class);
    target.column_menu_iv = Utils.findRequiredViewAsType(source, R.id.column_menu_iv, "field 'column_menu_iv'", ImageView.class);
    target.column_title = Utils.findRequiredViewAsType(source, R.id.column_title, "field 'column_title'", TextView.class);
    target.column_like_img = Utils.findRequiredViewAsType(source, R.id.column_like_img, "field 'column_like_img'", ImageView.class);
    target.column_unlike_img = Utils.findRequiredViewAsType(source, R.id.column_unlike_img, "field 'column_unlike_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scroll_hor = null;
    target.column_menu_iv = null;
    target.column_title = null;
    target.column_like_img = null;
    target.column_unlike_img = null;

    this.target = null;
  }
}
