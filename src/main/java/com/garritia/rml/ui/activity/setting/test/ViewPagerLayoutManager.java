/*
 * Lays out RecyclerView items in a line and, once attached, pages through them one item at a time
 * with a PagerSnapHelper. The scroll overrides save the latest scroll step in scrollDistance. The
 * child attach listener reads its sign to tell a PageListener whether a newly attached item came
 * in as the next one or the previous one. When scrolling comes to rest, the snapped item's
 * position is reported as the selected page. Every callback is skipped while no listener is set.
 */
package com.garritia.rml.ui.activity.setting.test;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PageListener listener;
    private PagerSnapHelper snapHelper;

    /**
     * 手势滑动的距离，滑动距离大于 0 为向下 ，小于 0 为向上
     */
    private int scrollDistance;


    public ViewPagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so positions increase downward or rightward.
        super(context, orientation, false);
        initSnapHelper();
    }

    private RecyclerView recyclerView;

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }
    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        //让 RecyclerView 像 ViewPager 一样一页一页地滑动
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(scrollListener);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    /**
     * RecyclerView 的 item view 被添加到 window 和从 window 中移除的时候回调
     */
    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Zero counts as forward, so a child attached before any scroll, such as at first
            // layout, is reported as next; a dy of -40 from an upward swipe reports it as
            // previous.
            if (scrollDistance >= 0) {
                if (listener != null) {
                    listener.onPageAttachChanged(true, getPosition(view));
                }
            } else {
                if (listener != null) {
                    listener.onPageAttachChanged(false, getPosition(view));
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (listener != null) {
                // When a detach leaves only one child laid out, there is no further slide-in to
                // report, so the single-page case is signalled instead.
                if (getChildCount() == 1) {
                    listener.onOnlyChildAttached();
                }
            }
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View snapView = snapHelper.findSnapView(this);
                if (snapView == null) {
                    break;
                }
                int position = getPosition(snapView);
                if (listener != null) {
                    // Reporting only when one child remains means the snap has fully settled on a
                    // page; with 3 items and position 2 snapped, isBottom is 2 == 3 - 1, which is
                    // true.
                    if (getChildCount() == 1) {
                        boolean isBottom = position == getItemCount() - 1;
                        listener.onPageSelected(position, isBottom);
                    }
                }
                break;
            /**
             * 这两种状态暂不需要处理
             */
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View dragSnapView = snapHelper.findSnapView(this);
                if (dragSnapView != null) {
                    getPosition(dragSnapView);
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                View settleSnapView = snapHelper.findSnapView(this);
                if (settleSnapView != null) {
                    getPosition(settleSnapView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDistance = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records the signed distance of each scroll step before delegating; the attach listener
        // reads only its sign.
        scrollDistance = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
