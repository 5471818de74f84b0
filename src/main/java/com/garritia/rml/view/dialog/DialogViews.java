/*
 * Builds, in code, the shared parts of the package's dialogs: a dimmed full-screen root that holds
 * a centred white rounded card, plus helpers that append a title, content text, dividers and a
 * button bar to that card. Callers create the card first, then either wrap it with createDimRoot
 * or add it to their own layout. They then add children from top to bottom, because the vertical
 * LinearLayout stacks views in the order they are added. Dialog subclasses use layoutWindow as a
 * separate step to size and place their window once onCreate has run.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 本包用代码搭建的弹窗共用的部件：白色圆角卡片、标题、内容、分隔线和底部按钮。
 */
final class DialogViews {

    /**
     * These are text colours for the confirm and cancel buttons, and the fill colour of every line
     * that addLine adds.
     */
    static final int COLOR_CONFIRM = 0xFFF05A2D;
    static final int COLOR_CANCEL = 0xFF999999;
    static final int COLOR_DIVIDER = 0xFFE5E5E5;

    private DialogViews() {
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero, so 10 dp at
     * density 2.75 gives 27.5 and returns 27.
     */
    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Every call returns a new drawable, so views that get one each do not share drawable state;
     * the corner radius is 10 dp.
     */
    static GradientDrawable roundBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 10));
        return background;
    }

    /**
     * Vertical, so children added later stack top to bottom; the card has no padding of its own,
     * so all spacing comes from each child's padding.
     */
    static LinearLayout createCard(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(roundBackground(context));
        return card;
    }

    /**
     * 半透明遮罩，卡片居中，宽度为屏幕宽度的 widthRatio
     */
    static FrameLayout createDimRoot(View card, float widthRatio) {
        // The card's width is fixed in pixels from the screen width at build time, e.g. 1080 px at
        // ratio 0.8 gives 864; its height wraps its children.
        Context context = card.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        root.addView(card, new FrameLayout.LayoutParams(
                (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    static void addTitle(LinearLayout card, CharSequence title) {
        Context context = card.getContext();
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        // There is no bottom padding, so the gap under the title comes from the top padding that
        // the next content view is given.
        titleView.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), 0);
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * paddingTopDp sets the gap under the title; the side and bottom padding are always 20 dp.
     */
    static void addContent(LinearLayout card, CharSequence content, int paddingTopDp) {
        Context context = card.getContext();
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(0xFF666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        // Adds 3 dp (converted to px) of extra space between lines, on top of the normal line
        // height.
        contentView.setLineSpacing(dp(context, 3), 1f);
        contentView.setPadding(dp(context, 20), dp(context, paddingTopDp), dp(context, 20), dp(context, 20));
        card.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * width and height are raw pixel values or MATCH_PARENT, so 1 means a one-pixel line, not one
     * dp; parent must be a LinearLayout because LinearLayout params are used.
     */
    static void addLine(LinearLayout parent, int width, int height) {
        View line = new View(parent.getContext());
        line.setBackgroundColor(COLOR_DIVIDER);
        parent.addView(line, new LinearLayout.LayoutParams(width, height));
    }

    static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * 分隔线下的按钮栏：左右两个按钮，中间一条竖线；left 为 null 时只有 right
     */
    static void addButtonBar(LinearLayout card, TextView left, TextView right) {
        // A horizontal one-pixel rule is added before the bar, so it always sits between the
        // content above and the buttons.
        addLine(card, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        LinearLayout buttons = new LinearLayout(card.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The bar is fixed at 48 dp high, and its children fill that height through MATCH_PARENT.
        card.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(card.getContext(), 48)));
        if (left != null) {
            // Zero width with weight 1 splits the bar evenly: with both buttons, each gets half of
            // what remains after the 1 px vertical line; without left, right takes the full width.
            buttons.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            addLine(buttons, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        buttons.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 透明窗口背景，高度随内容，宽度和位置由调用方给出
     */
    static void layoutWindow(Dialog dialog, int width, int gravity) {
        // When the dialog has no window, nothing is changed.
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent background removes the default window frame, so only the caller's
            // views, such as rounded cards, are drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }
}
