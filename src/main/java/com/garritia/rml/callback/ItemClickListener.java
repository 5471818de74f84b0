/*
 * Callback for an item click, reporting the view, its position and an int type.
 */
package com.garritia.rml.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position, int type);
}
