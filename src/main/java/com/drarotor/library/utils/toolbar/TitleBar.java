/*
 * Relative layout built in code. It has two 48 dp square image buttons pinned to the left and
 * right edges and centered vertically, and a 17 sp text view centered in the bar. The buttons and
 * the bar itself are public fields, so callers can set images and listeners on them. The title
 * text is reachable only through setTitle.
 */
package com.drarotor.library.utils.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotor.library.R;

/**
 * Title bar: a back button on the left, the title in the middle and an action button on the right.
 */
public class TitleBar extends RelativeLayout {
    public ImageView leftButton;
    public ImageView rightButton;
    private final TextView textView;
    public RelativeLayout titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = this;
        // Converts 48 dp to pixels. At density 3.0 this gives 144 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        leftButton = new ImageView(context);
        // Fixed ids from R let the buttons be found by id.
        leftButton.setId(R.id.tb_left);
        leftButton.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(leftButton, left);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The one-argument setTextSize uses sp units, so the title follows the user's font scale.
        textView.setTextSize(17);
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        middle.addRule(CENTER_IN_PARENT);
        addView(textView, middle);
        rightButton = new ImageView(context);
        rightButton.setId(R.id.tb_right);
        rightButton.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(rightButton, right);
    }

    public void setTitle(int resId) {
        textView.setText(resId);
    }
}
