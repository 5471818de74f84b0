/*
 * Callback that receives a bound item's view, its position and an untyped detail object.
 */
package com.garritia.rml.callback;

import android.view.View;

public interface ItemBindListener {
    void onItemBind(View view, int position, Object detail);
}
