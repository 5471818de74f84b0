// Stand-in for Android-PickerView (CustomListener) written for this app: only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
