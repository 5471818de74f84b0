/*
 * URL span drawn in a fixed grey (#646464) without an underline; its protected constructor passes
 * a null URL.
 */
package com.garritia.rml.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so the link colour it sets is then replaced by the grey.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#646464"));
    }

    protected URLSpanNoUnderline() {
        super((String) null);
    }
}
