/*
 * Callback reporting a result as an int type and a string detail.
 */
package com.garritia.rml.callback;

public interface ResultListener {
    void onResult(int type, String detail);
}
