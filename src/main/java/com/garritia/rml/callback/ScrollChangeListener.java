/*
 * Callback receiving an HJLScrollView with its current and old x and y scroll offsets.
 */
package com.garritia.rml.callback;

import com.garritia.rml.view.douyin.HJLScrollView;

public interface ScrollChangeListener {
    void onScrollChanged(HJLScrollView scrollView, int x, int y, int oldx, int oldy);
}
