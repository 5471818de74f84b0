/*
 * Shows a dialog for editing one text value. initView titles the dialog, shows the given text
 * either as a hint or as a pre-filled value, focuses the field and opens the keyboard after a
 * short delay. On confirm, onClick rejects empty input, then applies either NameChecker or a
 * 100-character limit, and passes the text to OnEditListener.onConfirm. Cancel calls onCancel and
 * dismisses. When a listener is set, a confirmed value does not close the dialog; the listener
 * does that. The overridden dismiss hides the keyboard before closing.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.utils.NameChecker;

public class EditDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String hint;
    private String title;
    private boolean validateName;
    private View root;
    private TextView titleView;
    private EditText editText;
    private Button cancelButton;
    private Button confirmButton;
    private OnEditListener listener;

    public EditDialog(Context context, String title, String text, boolean validateName, boolean canceledOnTouchOutside) {
        super(context, R.style.DialogDimStyle);
        this.context = context;
        this.validateName = validateName;
        this.hint = text;
        this.title = title;
        // This only sets the default. initView switches outside-touch cancelling off when
        // canceledOnTouchOutside is false.
        setCanceledOnTouchOutside(true);
        initView(canceledOnTouchOutside);
    }

    private void initView(boolean canceledOnTouchOutside) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        root = inflater.inflate(R.layout.dialog_common_edit, null);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside the dialog bring up the soft
        // keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(root);
        if (!canceledOnTouchOutside) {
            setCanceledOnTouchOutside(false);
        }
        LinearLayout background = (LinearLayout) root.findViewById(R.id.background);
        titleView = (TextView) root.findViewById(R.id.edit_title);
        titleView.setText("修改" + this.title);
        editText = (EditText) root.findViewById(R.id.edit_text);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        // Text that contains "请输入" is treated as a prompt and shown as a hint. Any other text is
        // treated as the current value, filled in with the caret placed at its end.
        if (hint.contains("请输入")) {
            editText.setHint(hint);
        } else {
            editText.setText(hint);
            editText.setSelection(hint.length());
        }
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 100 ms delay lets the window attach and the field take focus before showSoftInput is
        // called.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);
        cancelButton.setText("再想想");
        confirmButton.setText("确认修改");
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden only when the focused view is a TextView, which includes the
        // EditText. It is hidden before super.dismiss, while the window token is still valid.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//收起键盘
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }

                dismiss();
                break;
            case R.id.btn_confirm:
                // Empty input shows a toast naming the title and leaves the dialog open.
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtils.showShort(title + "不能为空");
                } else {
                    if (listener != null) {
                        if (validateName) {
                            // With validateName set, a name that NameChecker rejects gets no
                            // callback here, and the dialog stays open.
                            if (NameChecker.isValid(editText.getText().toString())) {
                                listener.onConfirm(editText.getText().toString());
                            }
                        } else {
                            // Without name validation, only the length is checked. For example,
                            // 101 characters shows a toast, while 100 characters are passed on.
                            if (editText.getText().toString().length() > 100) {
                                ToastUtils.showShort("名称过长");
                            } else {
                                listener.onConfirm(editText.getText().toString());
                            }
                        }

                    } else {
                        // With no listener set, a non-empty value simply closes the dialog.
                        dismiss();
                    }
                }

                break;
        }
    }

    public interface OnEditListener {
        void onConfirm(String text);

        void onCancel();
    }
}
