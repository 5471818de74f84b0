/*
 * First-run agreement prompt shown as a dimmed, centred card whose body mixes plain text with two
 * clickable links built as spans. Each link opens BaseWebView with either a remote page or a
 * bundled asset page, chosen from the network state at the moment of the tap. "Agree" calls
 * AppPreferences.clearFirstEnter and then finishes. "Disagree" only finishes, so it leaves stored
 * state untouched.
 */
package com.garritia.rml.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.ui.activity.webview.BaseWebView;

/**
 * 首次启动时的用户协议与隐私政策弹窗。同意后不再显示，不同意则关闭弹窗。
 */
public class PrivacyDialogActy extends Activity {

    /**
     * This colour is applied to both links in updateDrawState.
     */
    private static final int COLOR_LINK = 0xFF2D8CF0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not dismiss the activity, so it closes only through a button or back.
        setFinishOnTouchOutside(false);
        setContentView(buildView());
    }

    private int dp(float value) {
        return DialogViews.dp(this, value);
    }

    private View buildView() {
        LinearLayout card = DialogViews.createCard(this);
        FrameLayout root = DialogViews.createDimRoot(card, 0.8f);
        DialogViews.addTitle(card, "用户协议与隐私政策");

        TextView contentView = new TextView(this);
        contentView.setText(buildContent());
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans; the
        // transparent highlight hides the colour shown while a link is pressed.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setTextColor(0xFF666666);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setLineSpacing(dp(3), 1f);
        contentView.setPadding(dp(20), dp(14), dp(20), dp(20));
        card.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView disagreeView = DialogViews.createButton(this, "不同意", DialogViews.COLOR_CANCEL);
        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView agreeView = DialogViews.createButton(this, "同意", DialogViews.COLOR_CONFIRM);
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored state is changed only on agree, and before finishing.
                AppPreferences.getInstance().clearFirstEnter();
                finish();
            }
        });
        DialogViews.addButtonBar(card, disagreeView, agreeView);
        return root;
    }

    private CharSequence buildContent() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The app name is read from resources, so the sentence follows the app's label.
        builder.append("欢迎使用").append(getString(R.string.app_name))
                .append("！我们非常重视您的个人信息和隐私保护。在使用我们的服务前，请您仔细阅读");
        // The remote address is the web base URL with the path appended directly; no separator is
        // added here.
        appendLink(builder, "《用户协议》", "file:///android_asset/serviceagree.html",
                ApiUrls.getWebBaseUrl() + "wx/static/serviceAgree.html");
        builder.append("和");
        appendLink(builder, "《隐私政策》", "file:///android_asset/privacypolicy.html",
                ApiUrls.getWebBaseUrl() + "wx/static/privacyPolicy.html");
        builder.append("，我们将严格按照协议内容为您提供服务，保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。");
        return builder;
    }

    // 无网络时打开应用内置的页面
    private void appendLink(SpannableStringBuilder builder, String text, final String assetUrl, final String webUrl) {
        // start is taken before the append, so the span covers exactly the text; e.g. a builder of
        // length 40 plus a six-character label gives a span from 40 to 46.
        int start = builder.length();
        builder.append(text);
        // EXCLUSIVE_EXCLUSIVE keeps text appended after the link, such as the connector that
        // follows, out of the span.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The URL is chosen on every tap, so once the connection returns the link opens
                // the remote page.
                Intent intent = new Intent(PrivacyDialogActy.this, BaseWebView.class);
                intent.putExtra("url", NetworkUtils.isConnected() ? webUrl : assetUrl);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline, and the two calls after it
                // replace both.
                super.updateDrawState(ds);
                ds.setColor(COLOR_LINK);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
