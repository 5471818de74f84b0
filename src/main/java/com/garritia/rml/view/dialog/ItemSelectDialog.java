/*
 * Shows a bottom sheet dialog: a rounded card of 50 dp option rows with one-pixel lines between
 * them, and below it a separate rounded cancel row. The constructor builds the whole view at once,
 * so the items array must be ready when the dialog is created; a null array shows only the cancel
 * row. Tapping an item reports its index to the listener without dismissing the dialog. onCreate
 * then stretches the window to full width and pins it to the bottom.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项列表（如“从相册中选取 / 拍照”），最下面是“取消”。
 * 点击选项只回调位置，由调用方决定何时关闭；点击取消直接关闭。
 */
public class ItemSelectDialog extends Dialog {

    private String[] items;
    private OnItemClickListener onItemClickListener;

    public ItemSelectDialog(Context context, String[] items, OnItemClickListener onItemClickListener) {
        super(context);
        // Null items become an empty array, so the loop in buildView runs zero times.
        this.items = items != null ? items : new String[0];
        this.onItemClickListener = onItemClickListener;
        // This must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(buildView(context));
    }

    private int dp(float value) {
        return DialogViews.dp(getContext(), value);
    }

    private View buildView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Side and bottom padding keep the cards 10 dp away from the screen edges once the window
        // is full width.
        root.setPadding(dp(10), 0, dp(10), dp(10));

        LinearLayout itemLayout = DialogViews.createCard(context);
        for (int i = 0; i < items.length; i++) {
            // Lines go only between rows, so n items get n - 1 dividers.
            if (i > 0) {
                DialogViews.addLine(itemLayout, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
            // Copied into a final local so that each click listener reports its own index.
            final int position = i;
            TextView itemView = DialogViews.createButton(context, items[i], 0xFF333333);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; taps then do nothing and the dialog stays open.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            itemLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancelView = DialogViews.createButton(context, "取消", DialogViews.COLOR_CANCEL);
        // Its own rounded background makes the cancel row a separate card from the option list,
        // and the 8 dp top margin leaves a gap between the two.
        cancelView.setBackground(DialogViews.roundBackground(context));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancelView, cancelParams);
        return root;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full width with bottom gravity lays the sheet along the bottom edge; the window height
        // wraps the rows.
        DialogViews.layoutWindow(this, WindowManager.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
