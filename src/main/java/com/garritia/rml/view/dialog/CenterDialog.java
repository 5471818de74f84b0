/*
 * Shows a centered dialog built in code with DialogViews helpers: an optional title, the content,
 * and a button bar. The constructor builds the whole view, so the text setters work right after
 * construction. onCreate then sizes the window to 80 percent of the screen width. Each button
 * click goes either to the ButtonClickListener, which must dismiss the dialog itself, or, without
 * a listener, dismisses the dialog.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 居中的提示框：标题、内容，底部“取消 / 确定”两个按钮，SINGLE_OK 模式只有“确定”。
 * 按钮点击交给 ButtonClickListener，由调用方决定是否关闭；没有设置监听时点击直接关闭。
 */
public class CenterDialog extends Dialog {

    public enum MODE {
        SINGLE_OK, // 只有确定按钮
        DOUBLE // 取消 + 确定
    }

    private String title;
    private String content;
    private MODE mode;
    private TextView confirmView;
    private TextView cancelView;
    private ButtonClickListener buttonClickListener;

    public CenterDialog(Context context, String title, String content) {
        this(context, title, content, MODE.DOUBLE);
    }

    public CenterDialog(Context context, String title, String content, MODE mode) {
        super(context);
        this.title = title;
        this.content = content;
        this.mode = mode;
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildView(context));
    }

    private View buildView(Context context) {
        LinearLayout root = DialogViews.createCard(context);
        // An empty or null title adds no title view; the content is always added.
        if (!TextUtils.isEmpty(title)) {
            DialogViews.addTitle(root, title);
        }
        DialogViews.addContent(root, content, 16);

        cancelView = DialogViews.createButton(context, "取消", DialogViews.COLOR_CANCEL);
        confirmView = DialogViews.createButton(context, "确定", DialogViews.COLOR_CONFIRM);
        // Both buttons are always created, but in SINGLE_OK mode null is passed in place of the
        // cancel button.
        DialogViews.addButtonBar(root, mode != MODE.SINGLE_OK ? cancelView : null, confirmView);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog stays open until the listener calls dismiss.
                if (buttonClickListener != null) {
                    buttonClickListener.onCancel();
                } else {
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is taken from the screen pixels; for example, 1080 px gives an 864 px wide
        // window.
        DialogViews.layoutWindow(this, (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), Gravity.CENTER);
    }

    public void setConfirmText(String text) {
        // Empty or null text is ignored, so the default label stays.
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
        }
    }

    public void setOnButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        void onConfirm();

        void onCancel();
    }
}
