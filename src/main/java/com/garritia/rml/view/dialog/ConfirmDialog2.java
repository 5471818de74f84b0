/*
 * Shows a centered confirmation dialog, three quarters of the screen wide, built from
 * view_dialog_confirm with a single confirm button. The constructor inflates and sizes the window.
 * A click on tv_confirm calls the listener registered through setOnConfirmListener and then closes
 * the dialog.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.garritia.rml.R;

public class ConfirmDialog2 extends Dialog implements View.OnClickListener{
    private Context context;
    private View contentView;
    private TextView confirmButton;
    private OnCloseListener listener;

    public ConfirmDialog2(Context context, boolean isLiveAdmin) {
        super(context, R.style.DialogRevisions);
        this.context = context;
        setCanceledOnTouchOutside(true);
        // The back key can no longer close the dialog, and initView turns off outside-touch
        // closing for anyone who is not a live admin.
        setCancelable(false);
        initView(isLiveAdmin);
    }

    private void initView(boolean isLiveAdmin) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_dialog_confirm, null);
        // Clears the alternate input-method flag so the window goes back to the default
        // input-method behaviour.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(contentView);
        //调整dialog背景大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is three quarters of ScreenUtils.getScreenWidth(), multiplied first so integer division truncates once,
        // e.g. 1080 -> 810.
        params.width = ScreenUtils.getScreenWidth() * 3 / 4;
        getWindow().setAttributes(params);
        // Non-admin viewers can't close the dialog by tapping outside it, so from inside the
        // dialog the confirm button is how it closes.
        if(!isLiveAdmin){
            setCanceledOnTouchOutside(false);
        }
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setOnConfirmListener(OnCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The listener is optional; without one the button just closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnCloseListener {
        public void onConfirm();
    }
}
