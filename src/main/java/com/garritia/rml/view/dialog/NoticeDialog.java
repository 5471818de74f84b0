/*
 * Builds a non-cancelable dialog showing a title and message, with a close icon as its only
 * control. Tapping the icon calls the OnCloseListener rather than closing anything, so the owner
 * decides when to call dismiss. show and dismiss do nothing if no dialog was built.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.rml.R;

public class NoticeDialog {
    Dialog dialog = null;
    private TextView titleView;
    private ImageView closeView;
    private TextView messageView;

    private String title;
    private String message;

    /**
     * Must be set before the close icon is tapped; a tap with no listener throws
     * NullPointerException.
     */
    OnCloseListener listener;

    public NoticeDialog(Context context, String title, String message) {
        this.title = title;
        this.message = message;
        // title and message are assigned first because buildDialog writes them into the views.
        buildDialog(context);
    }

    private void buildDialog(Context context) {
        dialog = new Dialog(context, R.style.basisDialog);
        dialog.setContentView(R.layout.dialog_notice);
        // With both flags off, neither outside taps nor the back key close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        titleView = dialog.findViewById(R.id.tv_new_notice_title);
        closeView = dialog.findViewById(R.id.iv_close_notice);
        messageView = dialog.findViewById(R.id.tv_new_notice_info);
        closeView.setOnClickListener(clickListener);
        titleView.setText(title);
        messageView.setText(message);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.iv_close_notice) {
                listener.onClose();
            }
        }
    };

    public void show() {
        if(dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
