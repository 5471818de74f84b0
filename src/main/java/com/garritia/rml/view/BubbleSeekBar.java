/*
 * Extends the support SeekBar with a text bubble, shown in a non-touchable PopupWindow above the
 * thumb while the user drags. The seek bar's own change listener slot is taken by an internal
 * listener. That listener forwards every event to the BubbleSeekBarListener and shows, moves or
 * hides the bubble according to the drag state. Callers therefore register through
 * setOnProgressChangedListener and supply the text through setBubbleText, usually from
 * onProgressChanged.
 */
package com.garritia.rml.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 拖动时在滑块上方显示气泡文字的进度条，气泡内容由 setBubbleText 设置。
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    private BubbleSeekBarListener listener;
    private PopupWindow bubbleWindow;
    private TextView bubbleView;
    /**
     * Set between the start and stop of a drag; it limits the bubble to user drags, so
     * programmatic progress changes never show it.
     */
    private boolean tracking = false;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBubble(context);
        // This uses the seek bar's only listener slot. A later call to setOnSeekBarChangeListener
        // would replace it, and the bubble and forwarding would stop.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The outside listener runs before the bubble is repositioned, so text it sets
                // through setBubbleText is already in place.
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, progress, fromUser);
                }
                if (tracking) {
                    showBubble();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(BubbleSeekBar.this);
                }
                showBubble();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // The bubble is hidden before the outside listener is told the drag ended.
                hideBubble();
                if (listener != null) {
                    listener.onStopTrackingTouch(BubbleSeekBar.this);
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initBubble(Context context) {
        bubbleView = new TextView(context);
        bubbleView.setTextColor(Color.WHITE);
        bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bubbleView.setGravity(Gravity.CENTER);
        bubbleView.setPadding(dp(8), dp(4), dp(8), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(12));
        bubbleView.setBackground(background);
        bubbleWindow = new PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the window is not touchable, touches fall through to the seek bar. With clipping
        // disabled, the bubble may extend past the screen edge near either end of the bar.
        bubbleWindow.setTouchable(false);
        bubbleWindow.setClippingEnabled(false);
    }

    public void setOnProgressChangedListener(BubbleSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * 气泡里显示的文字
     */
    public void setBubbleText(String text) {
        bubbleView.setText(text);
        // Outside a drag the text is only stored; it appears on the next drag.
        if (tracking) {
            showBubble();
        }
    }

    private void showBubble() {
        // showAtLocation needs an attached window token, and a zero width means the view has not
        // been laid out, so the thumb position would be meaningless.
        if (getWindowToken() == null || getWidth() == 0) {
            return;
        }
        // An unspecified measure gives the text's natural size, which is used to center the bubble
        // on the thumb.
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int bubbleWidth = bubbleView.getMeasuredWidth();
        int bubbleHeight = bubbleView.getMeasuredHeight();
        int thumbX = getPaddingLeft();
        Drawable thumb = getThumb();
        if (thumb != null) {
            // The thumb's bounds are offset by the thumb offset inside the padded area. For
            // example, padding 40, centerX 300 and offset 20 give thumbX 320; a 100 px bubble in a
            // view at window x 0 then starts at 270.
            thumbX += thumb.getBounds().centerX() - getThumbOffset();
        } else if (getMax() > 0) {
            // Without a thumb drawable the position is interpolated instead. For example, width
            // 1000, paddings 40 and 40, and progress 25 of 100 give 920 * 25 / 100 + 40 = 270.
            thumbX += (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / getMax();
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0] + thumbX - bubbleWidth / 2;
        // Places the bubble's bottom edge 4 dp above the top of the seek bar, in window
        // coordinates.
        int y = location[1] - bubbleHeight - dp(4);
        if (bubbleWindow.isShowing()) {
            // Moving a window that is already shown keeps one popup while the thumb slides,
            // instead of showing it again. A size of -1 keeps the current size.
            bubbleWindow.update(x, y, -1, -1);
        } else {
            bubbleWindow.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }

    private void hideBubble() {
        if (bubbleWindow.isShowing()) {
            bubbleWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the popup so that it does not outlive the view's window.
        hideBubble();
        super.onDetachedFromWindow();
    }

    public interface BubbleSeekBarListener {
        /**
         * Progress arrives here as the seek bar's integer value widened to float.
         */
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(BubbleSeekBar bubbleSeekBar);

        void onStopTrackingTouch(BubbleSeekBar bubbleSeekBar);
    }
}
