/*
 * Callback for load start and end, full-screen toggles and tab selection changes.
 */
package com.garritia.rml.callback;

public interface LoadListener {
    void onLoadStart();
    void onLoadEnd();
    void onFullScreenChanged(boolean isFullScreen);
    void onTabChanged(int position, boolean isSelected);
}
