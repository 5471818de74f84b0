/*
 * Collects time-picker settings into one PickerOptions of the time type. The constructor stores
 * the context and the selection listener. Each setter writes one or more fields and returns the
 * builder for chaining. build hands that same options object to a new CustomTimePickerView, so
 * settings belong before build: a setter called afterwards changes the object the built view
 * already holds, and every build from one builder shares it.
 */
package com.garritia.rml.view.timepicker;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器的构建器，与 TimePickerBuilder 用法相同，build() 得到 CustomTimePickerView。
 */
public class CustomTimePickerBuilder {

    /**
     * Created in the constructor and never replaced, so all setters and builds work on this one
     * instance.
     */
    private final PickerOptions mPickerOptions;

    public CustomTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        // TYPE_PICKER_TIME marks these options for the library's time picker.
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    // 年、月、日、时、分、秒 是否显示
    public CustomTimePickerBuilder setType(boolean[] type) {
        // The array is stored as given, not copied, so later changes the caller makes to it also
        // reach the options.
        mPickerOptions.type = type;
        return this;
    }

    public CustomTimePickerBuilder setCancelText(String textContentCancel) {
        mPickerOptions.textContentCancel = textContentCancel;
        return this;
    }

    public CustomTimePickerBuilder setSubmitText(String textContentConfirm) {
        mPickerOptions.textContentConfirm = textContentConfirm;
        return this;
    }

    public CustomTimePickerBuilder setTitleText(String textContentTitle) {
        mPickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    public CustomTimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mPickerOptions.cancelable = cancelable;
        return this;
    }

    public CustomTimePickerBuilder isCyclic(boolean cyclic) {
        mPickerOptions.cyclic = cyclic;
        return this;
    }

    public CustomTimePickerBuilder setSubmitColor(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    public CustomTimePickerBuilder setCancelColor(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public CustomTimePickerBuilder setTitleBgColor(int bgColorTitle) {
        mPickerOptions.bgColorTitle = bgColorTitle;
        return this;
    }

    public CustomTimePickerBuilder setBgColor(int bgColorWheel) {
        mPickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    public CustomTimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    // 可选时间范围
    public CustomTimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        mPickerOptions.startDate = startDate;
        // Both ends are stored as given; nothing here checks that startDate comes before endDate.
        mPickerOptions.endDate = endDate;
        return this;
    }

    public CustomTimePickerBuilder setLabel(String labelYear, String labelMonth, String labelDay,
                                            String labelHours, String labelMinutes, String labelSeconds) {
        // All six labels are replaced together, so a label meant to stay must be passed again.
        mPickerOptions.label_year = labelYear;
        mPickerOptions.label_month = labelMonth;
        mPickerOptions.label_day = labelDay;
        mPickerOptions.label_hours = labelHours;
        mPickerOptions.label_minutes = labelMinutes;
        mPickerOptions.label_seconds = labelSeconds;
        return this;
    }

    public CustomTimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        mPickerOptions.isCenterLabel = isCenterLabel;
        return this;
    }

    public CustomTimePickerBuilder isDialog(boolean isDialog) {
        mPickerOptions.isDialog = isDialog;
        return this;
    }

    public CustomTimePickerView build() {
        // Each call makes a new view over the same options object.
        return new CustomTimePickerView(mPickerOptions);
    }
}
