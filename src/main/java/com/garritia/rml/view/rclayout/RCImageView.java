/*
 * Clips the whole view, background included, to a rounded rectangle or a circle. The constructor
 * looks both attributes up by name in the app's own resources; when one is not declared its id is
 * 0, and that setting keeps its default. onSizeChanged rebuilds the clip path for the new size.
 * draw applies the path around the normal drawing only when one of the two settings is on.
 */
package com.garritia.rml.view.rclayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 裁剪成圆角或圆形的 ImageView。布局里可用 app:round_corner（dimension）和 app:round_as_circle（boolean），
 * 未声明这些属性时按普通 ImageView 显示。
 */
public class RCImageView extends AppCompatImageView {

    private float roundCorner = 0;
    private boolean roundAsCircle = false;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            int cornerAttr = getResources().getIdentifier("round_corner", "attr", context.getPackageName());
            int circleAttr = getResources().getIdentifier("round_as_circle", "attr", context.getPackageName());
            if (cornerAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{cornerAttr});
                // The dimension comes back in pixels, 0 when the layout leaves it out.
                roundCorner = a.getDimension(0, 0);
                a.recycle();
            }
            if (circleAttr != 0) {
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{circleAttr});
                roundAsCircle = a.getBoolean(0, false);
                a.recycle();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt only here, so the corner and circle settings take effect from the
        // next size change on.
        rect.set(0, 0, w, h);
        clipPath.reset();
        if (roundAsCircle) {
            // The circle fits the shorter side and is centred: a 200 x 100 view gets a radius of
            // 50 around (100, 50), and the rest of the width is clipped away.
            float radius = Math.min(w, h) / 2f;
            clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, roundCorner, roundCorner, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // With neither setting the canvas is neither saved nor clipped.
        if (!roundAsCircle && roundCorner <= 0) {
            super.draw(canvas);
            return;
        }
        // Restoring to this saved count removes the clip, and any saves left above it, so nothing
        // drawn after this view is clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
