// Stand-in for hongyang flowlayout (TagView) written for this app: only what this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame TagFlowLayout puts around each view its adapter returns. */
public class TagView extends FrameLayout {

    /**
     * Not Checkable, unlike the library's TagView.
     */
    public TagView(Context context) {
        super(context);
    }
}
