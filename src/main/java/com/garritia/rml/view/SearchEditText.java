/*
 * Wraps an EditText as a search field. It always shows the left search icon and shows a clear icon
 * on the right only while the field is focused and has text. Text changes and focus changes both
 * call updateClearIcon. Touch handling treats an ACTION_UP in the right icon's area as a tap on
 * clear, and that tap in turn fires the text watcher and hides the icon.
 */
package com.garritia.rml.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.garritia.rml.R;

/**
 * 搜索框：左侧搜索图标，有内容且获得焦点时右侧显示清除按钮，点击清除按钮清空内容。
 * 软键盘回车键显示为“搜索”，回车事件由调用方的 OnKeyListener 处理。
 */
public class SearchEditText extends AppCompatEditText {

    private Drawable searchDrawable;
    private Drawable clearDrawable;

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        Drawable[] drawables = getCompoundDrawables();
        // A left drawable set in XML takes priority; the bundled search icon is used only if there
        // is none.
        searchDrawable = drawables[0];
        if (searchDrawable == null) {
            searchDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.search_icon);
            if (searchDrawable != null) {
                // Drawables passed to setCompoundDrawables need bounds, so both icons are sized to
                // 16 dp squares.
                searchDrawable.setBounds(0, 0, size, size);
            }
        }
        clearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.search_clear_logo);
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, size, size);
        }
        // Padding from XML is kept; otherwise the gap between icon and text is half the icon size.
        if (getCompoundDrawablePadding() == 0) {
            setCompoundDrawablePadding(size / 2);
        }
        // The action is only replaced when XML left it unspecified. The other IME flag bits are
        // overwritten in that case.
        if ((getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_UNSPECIFIED) {
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the initial icon state, because neither the watcher nor a focus change has fired
        // yet.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // All three conditions are required, so an unfocused field with text shows no clear icon.
        boolean showClear = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Rewrites all four slots each time, keeping the top and bottom drawables and the left
        // icon fixed while only the right one toggles.
        setCompoundDrawables(searchDrawable, drawables[1], showClear ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Without this, the clear icon would stay visible after the field loses focus.
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The check applies only on release and only while the clear icon is shown.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area runs from the icon's left edge to the view's right edge, including the
            // right padding. For example, width 600, padding 20 and a 48 px icon give a hit area
            // from x = 532 onward.
            int clearStart = getWidth() - getPaddingRight() - right.getBounds().width();
            if (event.getX() >= clearStart) {
                // Clearing triggers afterTextChanged, which hides the icon; returning true keeps
                // this release from reaching the default handling.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
