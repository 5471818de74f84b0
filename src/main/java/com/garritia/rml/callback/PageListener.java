/*
 * Callback for page selection by position, refresh requests and dismissal.
 */
package com.garritia.rml.callback;

public interface PageListener {
    void onPageSelected(int position);
    void onRefresh();
    void onDismiss();
}
