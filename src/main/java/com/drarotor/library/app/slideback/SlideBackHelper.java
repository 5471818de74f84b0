/*
 * Adds swipe-back to an activity by moving its window's root view into a SlideBackLayout, with the
 * previous activity's root view underneath. attachSlideBack detaches the current root, gives both
 * pages a background, builds the layout with a callback and puts it into the decor view. The
 * callback forwards slide events to the optional listener, returns the borrowed view to its own
 * window, and finishes and untracks the activity.
 */
package com.drarotor.library.app.slideback;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.drarotor.library.R;
import com.drarotor.library.app.slideback.callback.SlideBackCallback;
import com.drarotor.library.app.slideback.callback.SlideCloseListener;
import com.drarotor.library.utils.slideback.widget.SlideBackLayout;

public class SlideBackHelper {

    public static SlideBackLayout attachSlideBack(final Activity activity
            , final ActivityTracker tracker
            , SlideBackConfig config
            , final SlideCloseListener closeListener) {
        // With no previous activity there is nothing to reveal, so a plain layout is returned
        // without touching the window.
        if (null == tracker.getPreviousActivity()) return new SlideBackLayout(activity);
        //当前ViewGroup,FrameLayout
        final ViewGroup decorView = getDecorView2(activity);
        //获取当前view
        final View target = decorView.getChildAt(0);
        decorView.removeViewAt(0);
        //获取到当前的界面布局view
        View child = target.findViewById(android.R.id.content);
        // Falls back to the decor's background so the sliding page is not see-through when its
        // content view has none.
        if (null == child.getBackground()) {
            child.setBackground(decorView.getBackground());
        }
        //获取下一页面的activity
        final Activity[] nextActivity = {tracker.getPreviousActivity()};
        //下一页面的根布局
        final View[] nextView = {getContentView(nextActivity[0])};
        //获取下一页面的背景图
        final Drawable nextWindowBackground = getWindowBackground(nextActivity[0]);
        //下一页面的界面布局
        final View nextViewChild = nextView[0].findViewById(android.R.id.content);
        if (null == nextViewChild.getBackground()) {
            nextViewChild.setBackground(nextWindowBackground);
        }
        SlideBackLayout result = new SlideBackLayout(activity, target, nextView[0],
                nextWindowBackground
                , config,
                new SlideBackCallback() {

                    @Override
                    public void onSlideStart() {
                        if (closeListener != null) {
                            closeListener.onSlideStart();
                        }
                    }

                    @Override
                    public void onSlideProgress(float progress) {
                        if (closeListener != null) {
                            closeListener.onSlideProgress(progress);
                        }
                    }

                    // enabled has three cases. True calls onClose, finishes and untracks the
                    // activity. Null calls onClose and untracks it without finishing. False only
                    // restores the previous view when finishOnSlide is set.
                    @Override
                    public void onSlideEnabled(Boolean enabled) {
                        if (closeListener != null && enabled != null && enabled) {
                            closeListener.onClose();
                        }
                        if (enabled == null) {
                            if (closeListener != null) {
                                closeListener.onClose();
                            }
                        }
                        //当前的界面在滑动过程中是否finish掉这个界面显示下一个界面
                        if (config != null && config.isFinishOnSlide()) {
                            if (enabled != null && enabled) {
                                target.setVisibility(View.INVISIBLE);
                            }
                            //显示上一个界面
                            if (nextActivity[0] != null) {
                                // When the previous root view is no longer a child of its own
                                // decor view, this resets its X offset and reinserts it at index
                                // 0, so that activity is whole again.
                                if (nextView[0].getParent() != getDecorView2(nextActivity[0])) {
                                    nextView[0].setX(0);
                                    //从原有父布局中删除旧的view
                                    ((ViewGroup) nextView[0].getParent()).removeView(nextView[0]);
                                    //再重新把view添加回上一个界面的DecorView中
                                    getDecorView2(nextActivity[0]).addView(nextView[0], 0);

                                }
                            }
                        }

                        if (enabled != null && enabled) {
                            activity.finish();
                            // Uses no enter animation and anim_out_none as the exit animation
                            // instead of the default transition.
                            activity.overridePendingTransition(0, R.anim.anim_out_none);

                            tracker.removeActivity(activity);
                        } else if (enabled == null) {
                            tracker.removeActivity(activity);
                        }
                    }

                    @Override
                    public void setSlideBackLayout(SlideBackLayout backLayout) {
                        // Refreshes the captured activity and view when the tracker now reports a
                        // different previous activity, so the layout reveals the current
                        // underlying screen.
                        Activity previousActivity = tracker.getPreviousActivity();
                        if (previousActivity != nextActivity[0]) {
                            nextActivity[0] = previousActivity;
                            nextView[0] = getContentView(nextActivity[0]);
                            backLayout.setPreviousView(nextView[0]);
                        }

                    }
                });
        decorView.addView(result);
        return result;
    }

    public static View getContentView(Activity activity) {
        return getDecorView2(activity).getChildAt(0);
    }

    public static ViewGroup getDecorView2(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        return decorView;
    }

    public static Drawable getWindowBackground(Activity activity) {
        final ViewGroup decorView = getDecorView2(activity);
        return decorView.getBackground();
    }
}
