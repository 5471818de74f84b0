/*
 * Shows a one-line input dialog and keeps a host view's bottom padding in step with the soft
 * keyboard. Every edit is copied into the static inputText, so a later show, even on a new
 * instance, restores an unsent draft. A submit clears that draft. The send button and the Enter
 * key both run checkInput, hide the keyboard, clear the draft and call OnInputListener.onSubmit. A
 * global layout listener measures the keyboard height and pads paddedView by that amount through
 * adjustPadding, removing it when the keyboard goes. When the keyboard closes after having been
 * open, the dialog dismisses itself.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入框
 */

public class InputDialog extends Dialog {
    /**
     * This field is static, so the draft outlives each dialog and is shared by every instance.
     */
    private static String inputText = "";
    private EditText editText;
    private ImageView sendButton;
    private OnInputListener listener;
    private Context context;
    private InputMethodManager inputMethodManager;
    private View paddedView;
    /**
     * These fields hold the keyboard height from the previous layout pass, whether padding is
     * currently applied, and how much padding was added.
     */
    private int lastKeyboardHeight = 0;
    private boolean keyboardShown = false;
    private int addedPadding = 0;

    public InputDialog(Context context, int themeResId, View paddedView) {
        super(context, themeResId);
        this.context = context;
        this.paddedView = paddedView;
        setContentView(R.layout.dialog_input);
        editText = (EditText) findViewById(R.id.edit_message);
        sendButton = (ImageView) findViewById(R.id.btn_send);
        inputMethodManager = (InputMethodManager) this.context.getSystemService
                (Context.INPUT_METHOD_SERVICE);
        //点击发送
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    // The trimmed text is non-empty here because checkInput passed, so the draft
                    // is cleared. The field itself still holds the text that onSubmit reads next.
                    clearInputText(editText.getText().toString().trim());
                    listener.onSubmit(editText.getText().toString().trim());
                }
            }
        });

        //点击软键盘发送按钮
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of Enter is handled, so one key press submits once. Other
                // keys return false so the EditText still processes them.
                if (event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }

                if (checkInput()) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    clearInputText(editText.getText().toString().trim());
                    listener.onSubmit(editText.getText().toString().trim());
                }

                // Enter is consumed even when checkInput fails, so it never inserts a newline.
                return true;
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputText = s.toString();
            }
        });

        //键盘弹出或消失时监听
        LinearLayout dialogContentLayout = (LinearLayout) findViewById(R.id.layout_edit);
        dialogContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                // The keyboard height is the root height minus the bottom of the visible frame.
                // For example, a root of 2000 with a visible bottom of 1200 gives 800. A result of
                // zero or less means no keyboard is shown.
                int keyboardHeight = screenHeight - r.bottom;

                // The dialog dismisses only on the change from open to closed, so an early layout
                // pass before the keyboard appears does not close it.
                if (keyboardHeight <= 0 && lastKeyboardHeight > 0) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dismiss();
                }

                if (keyboardHeight > 0) {
                    adjustPadding(keyboardHeight);
                } else {
                    // Passing the negative of the padding that was added takes it back. For
                    // example, 800 is added on show and -800 is applied on hide.
                    adjustPadding(-addedPadding);
                }
                com.blankj.utilcode.util.LogUtils.i("XIAO", keyboardHeight + "/" + lastKeyboardHeight);
                // The height is stored so that the next layout pass can detect the open-to-closed
                // change.
                lastKeyboardHeight = keyboardHeight;
            }
        });

        dialogContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the content area hides the keyboard. The layout listener then sees that
                // as the keyboard closing and dismisses the dialog.
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });

        //弹出软键盘
        showKeyboard(editText);

    }

    /**
     * 清空缓存的输入文本
     */
    private void clearInputText(String s) {
        // An empty string leaves the stored draft as it is.
        if (s.length() == 0) {
            return;
        }
        inputText = "";
    }

    /**
     * 根据键盘高度调整底部留白
     */
    private void adjustPadding(int keyboardHeight) {
        boolean showing = keyboardHeight > 0;
        // Later layout passes while the keyboard stays open are skipped, so the padding is added
        // only once. A hide call passes -addedPadding and then resets it to 0. Any further hidden
        // passes therefore add 0.
        if (keyboardShown && showing) {
            return;
        }

        //设置当前显示状态(true ：正在显示软键盘，false ：未显示)
        keyboardShown = showing;

        int paddingTop = paddedView.getPaddingTop();
        int paddingBottom = paddedView.getPaddingBottom();
        int paddingRight = paddedView.getPaddingRight();
        int paddingLeft = paddedView.getPaddingLeft();

        // The bottom padding is adjusted relative to its current value. For example, 800 is added
        // on show, and 800 is removed on hide.
        paddedView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + keyboardHeight);           //设置底部留白
        addedPadding = showing ? keyboardHeight : 0;
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 检测输入框, 是否为空
     */
    public boolean checkInput() {
        String s = editText.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input also counts as empty and shows the
        // toast.
        if (s == null || TextUtils.isEmpty(s)) {
            ToastUtils.showShort(R.string.common_input_null);
            return false;
        } else {
            return true;
        }
    }

    public void setListener(OnInputListener listener) {
        this.listener = listener;
    }

    /***
     * 弹出软键盘
     */
    public void showKeyboard(final EditText edtText) {
        // The field is made focusable and focused before the keyboard is requested, because
        // showSoftInput acts on the focused view.
        edtText.setFocusable(true);
        edtText.setFocusableInTouchMode(true);
        edtText.requestFocus();
        InputMethodManager inputManager =
                (InputMethodManager) edtText.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edtText, 0);
    }

    @Override
    public void show() {
        super.show();
        // A draft kept in the shared static field is put back into the field.
        if (!TextUtils.isEmpty(inputText)) {
            editText.setText(inputText);
        }
        // After 300 ms, the keyboard is requested again on the Timer's own thread, once the dialog
        // window is showing.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }

        }, 300);
    }

    public interface OnInputListener {
        void onSubmit(String inputText);
    }

}
