/*
 * Offers image sources for a live cover and a date-time picker, and reports both results to a
 * PickerListener. showPickDialog opens a two-item list and passes the chosen position to
 * TakePhotoHelper.pickImage for a single cropped image. The caller must then hand the photo result
 * to onPhotosTaken, which reports the first compressed path and closes that list. showDatePicker
 * builds a bottom-anchored wheel picker limited to the span from now to the end of next year and
 * reports the chosen Date, and release clears the listener reference.
 */
package com.garritia.rml.ui.activity.live.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.drarotor.library.ui.error.BaseErrorHandler;
import com.garritia.rml.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class LiveCoverPicker extends BaseErrorHandler {

    /**
     * The index of each entry is the position handed to pickImage: 0 opens the gallery and 1 the
     * camera.
     */
    private final String[] items = {"从相册中选取", "拍照"};

    com.garritia.rml.view.dialog.ItemSelectDialog dialog;

    private TakePhotoHelper photoHelper;

    private PickerListener listener;

    private Context context;

    private Activity activity;

    public LiveCoverPicker(PickerListener listener, Context context, Activity activity) {
        this.listener = listener;
        this.context = context;
        this.activity = activity;
    }

    public void showPickDialog(final org.devio.takephoto.app.TakePhoto takePhoto) {
        dialog = new com.garritia.rml.view.dialog.ItemSelectDialog(context, items, new com.garritia.rml.view.dialog.ItemSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                photoHelper = TakePhotoHelper.getInstance();
                // A maxSize of 1 takes the single-image gallery path in pickImage, not the
                // multiple pick.
                photoHelper.pickImage(position, takePhoto, 1);
            }
        });
        dialog.show();
    }

    public void showDatePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Writing back the current fields to the minute makes the range start now, so earlier
        // times can't be chosen.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH), startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE));
        // Calendar months are zero-based, so 11 here is the last month of the year: the range ends
        // on the last day of next year.
        endDate.set(endDate.get(Calendar.YEAR) + 1, 11, 31);
        com.garritia.rml.view.timepicker.CustomTimePickerBuilder pvTime = new com.garritia.rml.view.timepicker.CustomTimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                listener.onDateSelected(date);
            }
        });
        //设置显示的类型
        pvTime.setType(new boolean[]{true, true, true, true, true, false});

        pvTime.setCancelText("取消");
        pvTime.setSubmitText("确定");
        pvTime.setTitleText("");

        pvTime.setOutSideCancelable(false);
        // Each wheel wraps from its last value back to its first.
        pvTime.isCyclic(true);
        pvTime.setSubmitColor(0xFF0000FF);
        pvTime.setCancelColor(0xFF0000FF);
        pvTime.setTitleBgColor(context.getResources().getColor(R.color.month_color));
        pvTime.setBgColor(context.getResources().getColor(R.color.month_color));

        pvTime.setDate(selectedDate);
        pvTime.setRangeDate(startDate, endDate);
        // Six labels are set, but the seconds column stays hidden because the last entry of the
        // type array is false.
        pvTime.setLabel("年", "月", "日", "时", "分", "秒");
        pvTime.isCenterLabel(false);
        pvTime.isDialog(true);
        com.bigkoo.pickerview.view.BasePickerView pickerView = (com.garritia.rml.view.timepicker.CustomTimePickerView) pvTime.build();
        Dialog mDialog = pickerView.getDialog();
        // Only a picker built in dialog mode has a dialog, and the guard keeps the layout and
        // window changes from running without one.
        if (mDialog != null) {

            // The picker fills the full width with no side margins and is pinned to the bottom of
            // the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }

        pickerView.show();
    }

    /**
     * Only the first image is used. An empty list throws IndexOutOfBoundsException before the
     * listener is called.
     */
    public void onPhotosTaken(ArrayList<TImage> list) {
        List<String> urls = new ArrayList<>();
        urls.add(list.get(0).getCompressPath());
        listener.onPhotosSelected(urls);
        // dialog is null when showPickDialog was never called.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void release(){
        listener = null;
    }
}
