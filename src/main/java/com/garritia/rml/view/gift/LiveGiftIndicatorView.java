/*
 * A horizontally centred LinearLayout for indicator dots. Every constructor ends in init, which
 * converts the 12 dp dot size into pixels.
 */
package com.garritia.rml.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class LiveGiftIndicatorView extends LinearLayout {

    private int dotSize = 12;

    public LiveGiftIndicatorView(Context context) {
        this(context, null);
    }

    public LiveGiftIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
    }

    public LiveGiftIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The value is converted in place, so running init a second time would scale it twice.
        dotSize = CommonUtil.dip2px(context, dotSize);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }


}
