/*
 * Shows a two-button confirmation dialog with a message fixed at construction. initView inflates
 * the layout, fills in the message, and sends both buttons to onClick. Cancel just dismisses.
 * Confirm calls the optional OnConfirmListener first and then dismisses.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garritia.rml.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View root;
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private String message;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        setCanceledOnTouchOutside(true);
        initView();    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated without a parent and then handed to setContentView as the whole
        // dialog content.
        root = inflater.inflate(R.layout.dialog_commen_confirm, null);
        setContentView(root);
        // This runs after the constructor's setCanceledOnTouchOutside(true), so outside touches
        // end up not closing the dialog.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) root.findViewById(R.id.text_message);
        cancelView = (TextView) root.findViewById(R.id.text_cancel);
        // This view's id, text2, is the one matched as the confirm case in onClick.
        confirmView = (TextView) root.findViewById(R.id.text2);
        messageView.setText(message);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                dismiss();
                break;
            case R.id.text2:
                // The listener is optional; the dialog closes whether or not one is set.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
