/*
 * Binds TextActy's eight widgets by id in the constructor and nulls them in unbind, with the same
 * required-lookup and single-unbind rules as the other generated binders.
 */
package com.garritia.rml.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;

public class TextActy_ViewBinding<T extends TextActy> implements Unbinder {
  protected T target;

  public TextActy_ViewBinding(T target, View source) {
    this.target = target;

    // These lookups use the ids courseId, authorId and watchTime. A layout without any of them
    // makes this constructor throw IllegalStateException before the remaining fields are set.
    target.courseId = Utils.findRequiredViewAsType(source, R.id.courseId, "field 'courseId'", EditText.class);
    target.authorId = Utils.findRequiredViewAsType(source, R.id.authorId, "field 'authorId'", EditText.class);
    target.watchTime = Utils.findRequiredViewAsType(source, R.id.watchTime, "field 'watchTime'", EditText.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", EditText.class);
    target.num1 = Utils.findRequiredViewAsType(source, R.id.num1, "field 'num1'", EditText.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", Button.class);
    target.stop = Utils.findRequiredViewAsType(source, R.id.stop, "field 'stop'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than clearing an already-cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseId = null;
    target.authorId = null;
    target.watchTime = null;
    target.num = null;
    target.num1 = null;
    target.text = null;
    target.start = null;
    target.stop = null;

    // Clearing target last arms the check above for any later call.
    this.target = null;
  }
}
