/*
 * Activity shown as a dimmed card that holds a fixed-height WebView and a close button; the page
 * address comes from the "url" intent extra. buildView creates the WebView, so setContentView must
 * run before loadUrl. onDestroy detaches and destroys that same instance. Back first walks the
 * page history and finishes the activity only when no history is left.
 */
package com.garritia.rml.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 弹窗样式的网页（如系统公告），地址由 intent 的 "url" 传入，“我知道了”关闭。
 */
public class WebViewDialogActy extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(buildView());
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private View buildView() {
        LinearLayout card = DialogViews.createCard(this);
        // 10 dp of top padding keeps the page off the card's rounded top corners.
        card.setPadding(0, DialogViews.dp(this, 10), 0, 0);
        FrameLayout root = DialogViews.createDimRoot(card, 0.85f);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The height is 55% of the screen height in px, e.g. 2340 px gives 1287, so long pages
        // scroll inside the card.
        card.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (getResources().getDisplayMetrics().heightPixels * 0.55f)));

        DialogViews.addLine(card, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView closeView = DialogViews.createButton(this, "我知道了", DialogViews.COLOR_CONFIRM);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        card.addView(closeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogViews.dp(this, 48)));
        return root;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, then set to null so that
        // onBackPressed sees no WebView.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
