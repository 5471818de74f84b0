/*
 * Callbacks that LiveCoverPicker uses to hand back a chosen date or image paths.
 */
package com.garritia.rml.ui.activity.live.picker;

import java.util.Date;
import java.util.List;

public interface PickerListener{
    void onDateSelected(Date date);

    void onPhotosSelected(List<String> urls);
}
