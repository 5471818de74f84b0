/*
 * Looks up the WebView by id in the fragment's root view, checks its type, and assigns it to the
 * fragment's field. unbind clears the field and the target, and throws IllegalStateException if it
 * is called a second time.
 */
package com.garritia.rml.ui.fragment.video;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class IntroductionFragment_ViewBinding<T extends IntroductionFragment> implements Unbinder {
  protected T target;

  public IntroductionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.video_webview = Utils.findRequiredViewAsType(source, R.id.video_webview, "field 'video_webview'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video_webview = null;

    this.target = null;
  }
}
