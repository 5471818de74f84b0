/*
 * Shows a modal agreement dialog whose body text carries one clickable link that opens BaseWebView
 * on an agreement page. The constructor runs initDialog, which sets up the layout, wires the
 * confirm and disagree buttons, and then calls fillContent. fillContent uses createLinkText to
 * attach the link span to the body text. Confirm only forwards to the OnAgreeListener given to
 * setListener, while disagree dismisses the dialog. show and dismiss pass straight through to the
 * wrapped Dialog.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ui.activity.webview.BaseWebView;

import java.util.ArrayList;
import java.util.List;

public class AgreementDialog {
    /**
     * Assigned in initDialog before the constructor returns, so the null checks in show and
     * dismiss only matter if construction failed.
     */
    Dialog dialog = null;
    OnAgreeListener listener;
    private TextView confirmView;
    private TextView cancelView;
    private TextView contentView;

    public AgreementDialog(Context context) {
        initDialog(context);
    }

    /**
     * Appends the whole string and links a fixed window of it. The span starts 40 characters
     * before the end and stops 28 before the end, so it always covers 12 characters. For a
     * 100-character string, that is indices 60 to 72. The string must be at least 40 characters
     * long, or substring throws.
     */
    private SpannableStringBuilder createLinkText(String string, final Context context) {
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        mSpannableStringBuilder.append(string);
        List<String> linkList = new ArrayList<String>();
        linkList.add(string);
        linkList.add(string.substring(string.length() - 12 - 28, string.length() - 28));
        if (linkList.size() > 0) {
            ClickableSpan clickableSpan = null;
            for (int i = 0; i < 1; i++) {
                clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent webviewIntent = new Intent(context, BaseWebView.class);
                        // When NetworkUtils.isConnected() is false, the bundled asset page is loaded instead
                        // of AppConstants.liveAgreeUrl.
                        if (!NetworkUtils.isConnected()) {
                            webviewIntent.putExtra("url", "file:///android_asset/liveAgree.html");
                        } else {
                            webviewIntent.putExtra("url", AppConstants.liveAgreeUrl);
                        }
                        context.startActivity(webviewIntent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The super call keeps the default link styling; the colour and underline
                        // are then overridden on top of it.
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_link_text));
                        ds.setUnderlineText(false);    //去除超链接的下划线
                    }

                };
                // The span bounds are the same as the substring added to linkList above.
                mSpannableStringBuilder.setSpan(clickableSpan, string.length() - 12 - 28, string.length() - 28, 0);
            }
        }

        return mSpannableStringBuilder;
    }

    private void fillContent(Context context) {
        String string = context.getResources().getString(R.string.common_protocol_content);
        // LinkMovementMethod is what makes taps on the ClickableSpan reach its onClick. The
        // transparent highlight stops the tapped range from being tinted while it is pressed.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        CharSequence text = createLinkText(string, context);
        // The SPANNABLE buffer type keeps the link span attached to the text once it is set.
        contentView.setText(text, TextView.BufferType.SPANNABLE);
    }

    private void initDialog(Context context) {

        dialog = new Dialog(context, R.style.DialogBaseStyle);
        dialog.setContentView(R.layout.dialog_common_agreement);
        dialog.setCanceledOnTouchOutside(false);
        // Neither an outside touch nor Back closes the dialog. Disagree is the only built-in way
        // out, because confirm leaves dismissal to the listener.
        dialog.setCancelable(false);
        confirmView = (TextView) dialog.findViewById(R.id.text_confirm);
        cancelView = (TextView) dialog.findViewById(R.id.btn_disagree);
        contentView = (TextView) dialog.findViewById(R.id.text_content);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAgree();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // fillContent writes into contentView, so it must run after the findViewById calls above.
        fillContent(context);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    public interface OnAgreeListener {
        void onAgree();
    }
}
