/*
 * Clips only the image content, not the background, to a rounded rectangle or an oval inside the
 * padding. The settings are read once in the constructor, by looking the attribute names up in the
 * app's resources. onDraw rebuilds the clip path from the current size and padding on every draw,
 * so size and padding changes need no extra step.
 */
package com.garritia.rml.view.roundedimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角 / 圆形图片。布局里可用 app:riv_corner_radius（dimension）和 app:riv_oval（boolean），
 * 未声明这些属性时按普通 ImageView 显示。
 */
public class RoundedImageView extends AppCompatImageView {

    private float cornerRadius = 0;
    private boolean oval = false;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            int radiusAttr = getResources().getIdentifier("riv_corner_radius", "attr", context.getPackageName());
            int ovalAttr = getResources().getIdentifier("riv_oval", "attr", context.getPackageName());
            if (radiusAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{radiusAttr});
                cornerRadius = a.getDimension(0, 0);
                a.recycle();
            }
            if (ovalAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{ovalAttr});
                oval = a.getBoolean(0, false);
                a.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With neither setting the image draws unclipped.
        if (!oval && cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Padding is excluded: a 100 x 100 view with 10 px padding all round clips to the 80 x 80
        // rectangle starting at (10, 10).
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        if (oval) {
            // addOval follows the rectangle, so a view that is not square gives an ellipse rather
            // than a circle.
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Restoring to the saved count keeps the clip from reaching whatever the view draws after
        // onDraw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
