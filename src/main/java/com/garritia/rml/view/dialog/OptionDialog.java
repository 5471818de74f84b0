/*
 * Shows a modal dialog with a title, a close icon and two options, sized to three quarters of the
 * screen width. Taps go to onClick. Close dismisses the dialog. Each option calls the matching
 * OnOptionListener method and leaves dismissal to it, so a listener has to be set before either
 * option is tapped.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garritia.rml.R;
import com.garritia.rml.utils.AppHelper;

public class OptionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View root;
    private ImageView closeButton;
    private TextView titleView;
    private TextView option1View;
    private TextView option2View;
    private String title;
    private OnOptionListener listener;

    public OptionDialog(Context context, String title) {
        super(context, R.style.DialogDimStyle);
        this.context = context;
        this.title = title;
        // Back does not close the dialog. Together with setCanceledOnTouchOutside(false) below,
        // this leaves the close icon as the only built-in way to dismiss it.
        setCancelable(false);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        root = inflater.inflate(R.layout.dialog_option, null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(root);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is three quarters of com.blankj.utilcode.util.ScreenUtils.getScreenWidth(). For example, 1080 gives
        // 810.
        layoutParams.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 3 / 4;
        // Writing the attributes back is what makes the new width take effect.
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        closeButton = (ImageView)root.findViewById(R.id.img_close);
        titleView = (TextView) root.findViewById(R.id.text_title);
        option1View = (TextView) root.findViewById(R.id.text_option1);
        option2View = (TextView) root.findViewById(R.id.text_option2);
        closeButton.setOnClickListener(this);
        option1View.setOnClickListener(this);
        option2View.setOnClickListener(this);
        // The range from index 8 to the end of the title is passed to AppHelper.createLinkText.
        // The result is set as spannable text.
        titleView.setText(AppHelper.createLinkText(title, 8, title.length()), TextView.BufferType.SPANNABLE);

    }

    public void setListener(OnOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.text_option1:
                listener.onOption1();
                break;
            case R.id.text_option2:
                listener.onOption2();
                break;
        }
    }

    public interface OnOptionListener {
        void onOption1();
        void onOption2();
    }
}
