/*
 * Links ReportActivity's 24 view fields to the views with the same ids under a given root view:
 * the heading, ten reason rows with their ten check images, the text box, the length counter and
 * the submit button. The constructor assigns every field, and unbind sets each one back to null
 * and drops the target.
 */
package com.garritia.rml.ui.activity.report;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;

/**
 * The type parameter lets the same binding serve ReportActivity or a subclass of it.
 */
public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  protected T target;

  /**
   * The fields are written directly, which the language allows because they are package-private
   * and this class is in the same package.
   */
  public ReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is of another
    // type, and names the field in the message, so every one of these 24 ids must be present.
    target.report_title = Utils.findRequiredViewAsType(source, R.id.report_title, "field 'report_title'", TextView.class);
    // Rows and images alternate by number, row n and then image n, matching the pairs that onClick
    // updates together.
    target.report_img_check_ll1 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll1, "field 'report_img_check_ll1'", LinearLayout.class);
    target.report_img_check1 = Utils.findRequiredViewAsType(source, R.id.report_img_check1, "field 'report_img_check1'", ImageView.class);
    target.report_img_check_ll2 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll2, "field 'report_img_check_ll2'", LinearLayout.class);
    target.report_img_check2 = Utils.findRequiredViewAsType(source, R.id.report_img_check2, "field 'report_img_check2'", ImageView.class);
    target.report_img_check_ll3 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll3, "field 'report_img_check_ll3'", LinearLayout.class);
    target.report_img_check3 = Utils.findRequiredViewAsType(source, R.id.report_img_check3, "field 'report_img_check3'", ImageView.class);
    target.report_img_check_ll4 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll4, "field 'report_img_check_ll4'", LinearLayout.class);
    target.report_img_check4 = Utils.findRequiredViewAsType(source, R.id.report_img_check4, "field 'report_img_check4'", ImageView.class);
    target.report_img_check_ll5 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll5, "field 'report_img_check_ll5'", LinearLayout.class);
    target.report_img_check5 = Utils.findRequiredViewAsType(source, R.id.report_img_check5, "field 'report_img_check5'", ImageView.class);
    target.report_img_check_ll6 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll6, "field 'report_img_check_ll6'", LinearLayout.class);
    target.report_img_check6 = Utils.findRequiredViewAsType(source, R.id.report_img_check6, "field 'report_img_check6'", ImageView.class);
    target.report_img_check_ll7 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll7, "field 'report_img_check_ll7'", LinearLayout.class);
    target.report_img_check7 = Utils.findRequiredViewAsType(source, R.id.report_img_check7, "field 'report_img_check7'", ImageView.class);
    target.report_img_check_ll8 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll8, "field 'report_img_check_ll8'", LinearLayout.class);
    target.report_img_check8 = Utils.findRequiredViewAsType(source, R.id.report_img_check8, "field 'report_img_check8'", ImageView.class);
    target.report_img_check_ll9 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll9, "field 'report_img_check_ll9'", LinearLayout.class);
    target.report_img_check9 = Utils.findRequiredViewAsType(source, R.id.report_img_check9, "field 'report_img_check9'", ImageView.class);
    target.report_img_check_ll10 = Utils.findRequiredViewAsType(source, R.id.report_img_check_ll10, "field 'report_img_check_ll10'", LinearLayout.class);
    target.report_img_check10 = Utils.findRequiredViewAsType(source, R.id.report_img_check10, "field 'report_img_check10'", ImageView.class);
    target.report_content = Utils.findRequiredViewAsType(source, R.id.report_content, "field 'report_content'", EditText.class);
    target.text_length = Utils.findRequiredViewAsType(source, R.id.text_length, "field 'text_length'", TextView.class);
    // report_sub is typed as RoundTextView, so a plain TextView with this id would fail the type
    // check.
    target.report_sub = Utils.findRequiredViewAsType(source, R.id.report_sub, "field 'report_sub'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is cleared, another call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views; after this, ReportActivity
    // code that touches them finds null.
    target.report_title = null;
    target.report_img_check_ll1 = null;
    target.report_img_check1 = null;
    target.report_img_check_ll2 = null;
    target.report_img_check2 = null;
    target.report_img_check_ll3 = null;
    target.report_img_check3 = null;
    target.report_img_check_ll4 = null;
    target.report_img_check4 = null;
    target.report_img_check_ll5 = null;
    target.report_img_check5 = null;
    target.report_img_check_ll6 = null;
    target.report_img_check6 = null;
    target.report_img_check_ll7 = null;
    target.report_img_check7 = null;
    target.report_img_check_ll8 = null;
    target.report_img_check8 = null;
    target.report_img_check_ll9 = null;
    target.report_img_check9 = null;
    target.report_img_check_ll10 = null;
    target.report_img_check10 = null;
    target.report_content = null;
    target.text_length = null;
    target.report_sub = null;

    // Cleared last, after the fields, so the guard above trips only once every field has been
    // reset.
    this.target = null;
  }
}
