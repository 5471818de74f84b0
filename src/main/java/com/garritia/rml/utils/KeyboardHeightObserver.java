/*
 * Detects the soft keyboard appearing and disappearing from changes in the window's visible
 * height. A global layout listener on the decor view compares each visible-frame height with the
 * last one recorded and reports the difference to an optional listener. The layout listener is
 * added in the constructor and never removed.
 */
package com.garritia.rml.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {

    private OnKeyboardChangeListener listener;
    private View decorView;
    /**
     * A value of 0 means no height has been recorded yet, so the first layout only sets the
     * baseline.
     */
    int previousHeight;

    public KeyboardHeightObserver(Activity activity){

        decorView = activity.getWindow().getDecorView();

        // 布局容器
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 当前根窗口可是区域
                decorView.getWindowVisibleDisplayFrame(r);
                // 计算可见区域的高度 也就是去掉了 状态栏 键盘 标题栏（actionbar）
                int visibleHeight = r.height();
                // 第一次
                if (previousHeight == 0){
                    previousHeight = visibleHeight;
                    return;
                }

                // 标记点移动小，可见区域没变直接return
                if (previousHeight == visibleHeight){
                    return;
                }

                // Changes of 200 px or less are ignored and leave the baseline unchanged, so
                // several small steps can add up to one report later.
                if (previousHeight - visibleHeight > 200){
                    //软件盘起
                    if (listener != null){
                        listener.onKeyboardShown(previousHeight - visibleHeight);
                    }
                    previousHeight = visibleHeight;
                    return;
                }
                // 相比较上一次，可见区域的不高度大于200 标识隐藏了键盘
                if (visibleHeight - previousHeight > 200 ){
                    //软键盘收起
                    if (listener != null){
                        listener.onKeyboardHidden(visibleHeight - previousHeight);
                    }
                    previousHeight = visibleHeight;
                }
            }
        });
    }

    private void setListener(OnKeyboardChangeListener listener){
        this.listener = listener;
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        setListener(listener);
    }

    public interface OnKeyboardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
