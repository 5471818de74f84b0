/*
 * Animates a view's layout height between zero and its full natural height over 300 ms, driven by
 * setCollapseRequested. Each step of a ValueAnimator yields a ratio, and applyHeight multiplies
 * the stored full height by it. The expanded and collapsed flags turn a repeat request in the same
 * direction into a no-op. A request made while an animation is still running is dropped, not
 * queued.
 */
package com.garritia.rml.view;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ExpandAnimator {
    private View targetView;
    private int targetHeight;
    private int duration = 3000 / 10;
    private ValueAnimator animator;
    private boolean collapseRequested;
    private boolean expanded, collapsed;

    public ExpandAnimator(View view) {
        targetView = view;
        if (targetView != null) {
            // Measure spec 0 is UNSPECIFIED, so the stored height is the view's unconstrained
            // height, measured only once, here.
            view.measure(0, 0);
            targetHeight = view.getMeasuredHeight();
        }
    }

    private void expand() {
        // Both flags start false, so the first request in either direction runs; the flags flip as
        // soon as the animation starts, not when it ends.
        if (expanded) return;
        if (animator != null && animator.isRunning()) return;

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) (animation.getAnimatedValue());
                applyHeight(ratio);
            }
        });
        collapsed = false;
        expanded = true;
    }

    private void collapse() {
        if (collapsed) return;
        if (animator != null && animator.isRunning()) return;

        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(duration);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (Float) (animation.getAnimatedValue());
                applyHeight(ratio);
            }
        });
        collapsed = true;
        expanded = false;
    }

    private void applyHeight(float ratio) {
        ViewGroup.LayoutParams p = targetView.getLayoutParams();
        // The product is truncated: with a full height of 200 and a ratio of 0.5 the view gets 100
        // px.
        p.height = (int) (targetHeight * ratio);
        targetView.setLayoutParams(p);
    }

    public void setCollapseRequested(boolean requested) {
        collapseRequested = requested;

        if (requested) collapse();
        else expand();
    }
}
