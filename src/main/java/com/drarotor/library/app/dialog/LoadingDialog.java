/*
 * Shows a progress dialog with a rotating-ball indicator and a message, inflated from
 * lx_progressdialog under the dialog style. show() declines to display once the owning activity is
 * finishing.
 */
package com.drarotor.library.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drarotor.library.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {

    private AVLoadingIndicatorView indicatorView;
    private TextView messageView;
    private Activity activity;

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.dialog);
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        this.activity = (Activity) context;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Android requires window features to be requested before content is set, so this comes
        // before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.lx_progressdialog, null);
        indicatorView = view.findViewById(R.id.avi);
        indicatorView.setIndicator("BallClipRotateIndicator");
        messageView = (TextView) view.findViewById(R.id.dialog_text);
        messageView.setText(message);
        setContentView(view);
        setCancelable(cancelable);

    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        // Skips showing for a null or finishing activity, so no dialog window is added to an
        // activity that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
