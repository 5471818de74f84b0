/*
 * Fills the view fields of a BaseWebView from a layout root and clears them again. The constructor
 * looks up each id and casts it to the field's type, and unbind nulls every field and the target
 * so the activity no longer holds the views.
 */
package com.garritia.rml.ui.activity.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class BaseWebView_ViewBinding<T extends BaseWebView> implements Unbinder {
  protected T target;

  public BaseWebView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or has another view
    // type.
    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.rl_actionBar, "field 'bar'", RelativeLayout.class);
    target.left_image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'left_image'", ImageView.class);
    target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
    target.tb_tv = Utils.findRequiredViewAsType(source, R.id.tb_tv, "field 'tb_tv'", TextView.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
    target.fl_videocontainer = Utils.findRequiredViewAsType(source, R.id.fl_videocontainer, "field 'fl_videocontainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.web_view = null;
    target.bar = null;
    target.left_image = null;
    target.right_image = null;
    target.tb_tv = null;
    target.close_btn = null;
    target.fl_videocontainer = null;

    this.target = null;
  }
}
