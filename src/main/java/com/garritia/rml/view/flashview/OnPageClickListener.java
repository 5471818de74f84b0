/*
 * Receives a banner tap from FlashView with the list index and that page's BannerInfo.
 */
package com.garritia.rml.view.flashview;

/**
 * 轮播图点击回调，item 为该页对应的数据（BannerInfo）
 */
public interface OnPageClickListener {
    void onPageClick(int position, Object item);
}
