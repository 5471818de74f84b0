/*
 * Assigns SearchActivity's four bound fields, the search bar, search field and left and right
 * images, from the views with matching ids under source. A missing or wrongly typed view fails
 * with the field name in its message. unbind clears the four fields and then the target, so
 * calling it twice throws IllegalStateException. Only views are bound here; listeners are attached
 * in the activity itself.
 */
package com.garritia.rml.ui.activity.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.SearchEditText;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
    protected T target;

    public SearchActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.action_search_bar = Utils.findRequiredViewAsType(source, R.id.action_search_bar, "field 'action_search_bar'", LinearLayout.class);
        target.left_image = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'left_image'", ImageView.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", SearchEditText.class);
        target.right_image = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'right_image'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.action_search_bar = null;
        target.left_image = null;
        target.search_et = null;
        target.right_image = null;

        this.target = null;
    }
}
