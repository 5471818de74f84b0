/*
 * A TimePickerView built by CustomTimePickerBuilder from its PickerOptions, adding no behaviour of
 * its own.
 */
package com.garritia.rml.view.timepicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;

/**
 * CustomTimePickerBuilder 构建出的时间选择器。
 */
public class CustomTimePickerView extends TimePickerView {

    public CustomTimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }
}
