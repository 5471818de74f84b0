/*
 * Frame layout that places a CacheDrawView of the previous page under the activity's root view and
 * turns a rightward drag into a swipe-back. onInterceptTouchEvent records the down point and takes
 * over the gesture once a move passes the touch slop horizontally. onTouchEvent then moves the
 * target through moveTo, which reports progress to the callback. On release, settle animates the
 * target off the right edge or back to zero. drawChild dims the previous page with a scrim that
 * fades as progress grows.
 */
package com.drarotor.library.utils.slideback.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.drarotor.library.app.slideback.SlideBackConfig;
import com.drarotor.library.app.slideback.callback.SlideBackCallback;

/**
 * Holds the activity's root view over a picture of the previous activity; a drag to the right
 * moves the root view off, and past the threshold (or fast enough) the callback closes the page.
 */
public class SlideBackLayout extends FrameLayout {
    /**
     * The activity's root view, which is the view that slides. While it is null, canSlide is false
     * and no gesture is taken.
     */
    private View target;
    private CacheDrawView previousView;
    private SlideBackConfig config;
    private SlideBackCallback callback;
    private boolean slideEnable = true;
    private boolean dragging;
    private boolean thresholdReached;
    /**
     * Down position recorded on ACTION_DOWN. It is the origin for the slop test and for the drag
     * offset in onTouchEvent.
     */
    private float downX;
    private float downY;
    /**
     * Fraction of the width the target has moved: 0 at rest and 1 when fully off. It drives the
     * close decision and the scrim alpha.
     */
    private float progress;
    private int touchSlop;
    /**
     * Non-null only from startDrag until the gesture ends, and onTouchEvent uses it only while
     * dragging is true.
     */
    private VelocityTracker velocityTracker;

    public SlideBackLayout(Context context) {
        super(context);
    }

    public SlideBackLayout(Activity activity, View target, View previous, Drawable prevWindowBg,
                           SlideBackConfig config, SlideBackCallback callback) {
        super(activity);
        this.target = target;
        this.config = config;
        this.callback = callback;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        previousView = new CacheDrawView(activity);
        previousView.setBackground(prevWindowBg);
        previousView.setCachedView(previous);
        // The previous page stays hidden until a drag starts, so it is drawn, with its scrim, only
        // during a swipe.
        previousView.setVisibility(INVISIBLE);
        addView(previousView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(target);
        callback.setSlideBackLayout(this);
    }

    public void setPreviousView(View previous) {
        if (previousView != null) {
            previousView.setCachedView(previous);
        }
    }

    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }

    private boolean canSlide() {
        return slideEnable && target != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSlide()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With edge-only on, the drag must begin in the left tenth of the layout. On a
                // layout 1080 px wide, downX must be under 108.
                boolean fromEdge = !config.isEdgeOnly() || downX < getWidth() * 0.1f;
                // Horizontal motion must exceed both the slop and the vertical motion, so vertical
                // scrolls still reach the children.
                if (fromEdge && dx > touchSlop && dx > Math.abs(dy)) {
                    startDrag();
                    // Returning true takes the rest of the gesture from the children, and later
                    // events arrive at onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so that dragging left of the start point cannot push the page past
                // its resting place.
                moveTo(Math.max(0, ev.getX() - downX));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // The page closes when progress is past the threshold or the fling is faster than
                // maxVelocity. computeCurrentVelocity(1000) measures in px per second. With a
                // threshold of 0.3 on a 1000 px layout, any x above 300 closes.
                boolean close = progress > config.getSlideThreshold()
                        || velocityTracker.getXVelocity() > config.getMaxVelocity();
                // The tracker is released before settling, and the next drag obtains a fresh one
                // in startDrag.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                settle(close);
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag() {
        dragging = true;
        thresholdReached = false;
        velocityTracker = VelocityTracker.obtain();
        callback.setSlideBackLayout(this);
        previousView.setVisibility(VISIBLE);
    }

    private void moveTo(float x) {
        target.setTranslationX(x);
        // A width of 0, before layout, gives progress 0 instead of an infinite or NaN value.
        progress = getWidth() == 0 ? 0 : x / getWidth();
        // onSlideStart fires once per drag, the first time progress passes the threshold.
        // thresholdReached is reset only in startDrag.
        if (!thresholdReached && progress > config.getSlideThreshold()) {
            thresholdReached = true;
            callback.onSlideStart();
        }
        callback.onSlideProgress(progress);
        invalidate();
    }

    private void settle(final boolean close) {
        // Animates from the target's current offset to the full width when closing, or to 0 when
        // not. Each value goes through moveTo, so progress, callbacks and the scrim follow the
        // animation.
        ValueAnimator animator = ValueAnimator.ofFloat(target.getTranslationX(), close ? getWidth() : 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a close the callback receives onSlideEnabled(true). After a return the
                // previous page is hidden again.
                if (close) {
                    callback.onSlideEnabled(true);
                } else {
                    previousView.setVisibility(INVISIBLE);
                }
            }
        });
        animator.start();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == previousView && previousView.getVisibility() == VISIBLE) {
            // The scrim is drawn right after the previous page and before the target, so it covers
            // only the page below. With scrimAlpha 0.5 and progress 0.2, alpha is 255 × 0.5 × 0.8
            // = 102.
            int alpha = (int) (255 * config.getScrimAlpha() * (1 - progress));
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
        }
        return result;
    }
}
