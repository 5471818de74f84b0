/*
 * Wraps a modal dialog that shows a progress bar, a percentage label and a title. The constructor
 * builds everything. setProgress updates the bar and the label together. The cancel button
 * forwards to the OnProgressCancelListener set through setListener, and does not close the dialog
 * itself. getTitleView hands out the title view so that callers can set its text.
 */
package com.garritia.rml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.rml.R;

/**
 * 进度条弹窗
 */
public class ProgressDialog2 {
    Dialog dialog = null;
    OnProgressCancelListener listener;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView titleView;

    /**
     * The only view given this listener is cancel_button. Closing the dialog is left to the
     * listener.
     */
    View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.cancel_button) {
                listener.onCancel();
            }
        }
    };

    public ProgressDialog2(Activity activity) {
        initDialog(activity);
    }

    private void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.DialogBaseStyle);
        dialog.setContentView(R.layout.dialog_common_progress);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor Back closes the dialog; only dismiss does.
        dialog.setCancelable(false);
        progressBar = (ProgressBar) dialog.findViewById(R.id.download_progress);
        percentView = (TextView) dialog.findViewById(R.id.download_percent);
        titleView = (TextView) dialog.findViewById(R.id.dialog_title);
        Button button = (Button) dialog.findViewById(R.id.cancel_button);
        button.setOnClickListener(cancelListener);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setListener(OnProgressCancelListener listener) {
        this.listener = listener;
    }

    /**
     * The value is passed to the bar unchanged, and the label appends a percent sign. For example,
     * 42 becomes "42%".
     */
    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        percentView.setText(String.valueOf(progress) + "%");
    }

    public interface OnProgressCancelListener {
        void onCancel();
    }
}
