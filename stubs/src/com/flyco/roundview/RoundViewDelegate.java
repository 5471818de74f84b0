// Stand-in for FlycoRoundView (RoundViewDelegate) written for this app: only what this app calls.
package com.flyco.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/** Keeps a view's fill, corner and stroke values and draws them as a GradientDrawable background. */
public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor = Color.TRANSPARENT;
    private int cornerRadius;
    private int strokeWidth;
    private int strokeColor = Color.TRANSPARENT;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        // Only these five attributes are read in this stub; the library also reads pressed-state
        // colours, per-corner radii, ripple and width-equals-height attributes.
        if (attrs != null) {
            TypedArray a;
            if ((a = attr(context, attrs, "rv_backgroundColor")) != null) {
                backgroundColor = a.getColor(0, backgroundColor);
                a.recycle();
            }
            if ((a = attr(context, attrs, "rv_cornerRadius")) != null) {
                cornerRadius = a.getDimensionPixelSize(0, 0);
                a.recycle();
            }
            if ((a = attr(context, attrs, "rv_strokeWidth")) != null) {
                strokeWidth = a.getDimensionPixelSize(0, 0);
                a.recycle();
            }
            if ((a = attr(context, attrs, "rv_strokeColor")) != null) {
                strokeColor = a.getColor(0, strokeColor);
                a.recycle();
            }
            if ((a = attr(context, attrs, "rv_isRadiusHalfHeight")) != null) {
                isRadiusHalfHeight = a.getBoolean(0, false);
                a.recycle();
            }
        }
    }

    /** Reads one of the library's XML attributes, when the app declares it. */
    private static TypedArray attr(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    /** Called from the view's onLayout: a half-height radius follows the view's height. */
    void onLayout() {
        if (isRadiusHalfHeight) {
            cornerRadius = view.getHeight() / 2;
        }
        setBgSelector();
    }

    /**
     * This stub sets a single GradientDrawable with no pressed state, whereas the library builds a
     * StateListDrawable or ripple that switches to the pressed colours.
     */
    void setBgSelector() {
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        background.setStroke(strokeWidth, strokeColor);
        if (view.getBackground() != background) {
            view.setBackground(background);
        } else {
            view.invalidate();
        }
    }
}
