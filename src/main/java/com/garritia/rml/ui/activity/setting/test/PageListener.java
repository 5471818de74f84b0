package com.garritia.rml.ui.activity.setting.test;

/**
 * Callbacks raised by ViewPagerLayoutManager; isNext is true when the last scroll step was zero or
 * positive.
 */
public interface PageListener {
    /**
     * 选中 View
     * @param position 当前 view 所在的位置
     * @param isBottom 是否滑到了最底部
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * 滑进和滑出的 View
     */
    void onPageAttachChanged(boolean isNext, int position);

    /**
     * 当只有一个 item 的时候，没有了 滑进和滑出，只剩下 attach 和 detach
     */
    void onOnlyChildAttached();
}
