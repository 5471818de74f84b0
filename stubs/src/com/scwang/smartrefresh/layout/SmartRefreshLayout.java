// Stand-in for SmartRefreshLayout 1.x: only what this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds its content view. Pulling the content down past its top starts a refresh, pulling it up
 * past its bottom starts a load-more; either stays on until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private int mState = STATE_NONE;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mFooterNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mTouchY;
    private boolean mDragging;
    private boolean mDraggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The state clears at once in this stub, while the library plays the header's finish
        // animation after a short delay before the content settles.
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        mFooterNoMoreData = false;
        return this;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canContentScroll(int direction) {
        View content = getContentView();
        return content != null && content.canScrollVertically(direction);
    }

    private void checkStartDrag(float dy) {
        if (mDragging || mState != STATE_NONE) {
            return;
        }
        if (dy > mTouchSlop && mEnableRefresh && !canContentScroll(-1)) {
            mDragging = true;
            mDraggingDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mFooterNoMoreData && !canContentScroll(1)) {
            mDragging = true;
            mDraggingDown = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev.getY() - mTouchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mTouchY;
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(dy);
                if (mDragging && content != null) {
                    float offset = mDraggingDown ? Math.max(0, dy) : Math.min(0, dy);
                    content.setTranslationY(offset / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    // The content snaps back to zero on every release here, even when a refresh or
                    // load starts, and no header or footer view is ever shown; the library adds
                    // default ones and holds the content open until the finish call.
                    content.setTranslationY(0);
                }
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mDraggingDown && dy >= mTriggerDistance) {
                        mState = STATE_REFRESHING;
                        if (mRefreshListener != null) {
                            mRefreshListener.onRefresh(this);
                        }
                    } else if (!mDraggingDown && -dy >= mTriggerDistance) {
                        mState = STATE_LOADING;
                        if (mLoadMoreListener != null) {
                            mLoadMoreListener.onLoadMore(this);
                        }
                    }
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
