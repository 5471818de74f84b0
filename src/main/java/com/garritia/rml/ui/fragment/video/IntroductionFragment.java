/*
 * Shows a course introduction in a WebView that loads a bundled HTML asset and exposes this
 * fragment to the page's JavaScript as "myObject". When the page calls getImgInfo, the fragment
 * passes a JSON object with title, description and image list to the page's callback function. If
 * no description is known yet, it first requests the course detail. A successful detail response
 * stores the course and pushes the same JSON. A failed response shows the action view, and
 * clicking it retries the request.
 */
package com.garritia.rml.ui.fragment.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.ui.activity.video.VideoRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IntroductionFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.video_webview)
    WebView video_webview;

    private int videoId = 0;
    private VideoRequest presenter;
    /**
     * Starts from the "introduction" argument and is replaced by the course from each successful
     * get_course_info response.
     */
    private VideoInfo videoInfo;

    private void initWebView() {
        // The asset page needs JavaScript for the myObject bridge and for the callback calls made
        // through loadUrl.
        video_webview.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21, so older versions skip it.
            video_webview.getSettings().setMixedContentMode(android.webkit.WebSettings
                    .MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Only methods marked @JavascriptInterface are callable from the page, which here means
        // getImgInfo.
        video_webview.addJavascriptInterface(this, "myObject");
        video_webview.loadUrl("file:///android_asset/courseInfo.html");
        video_webview.setWebChromeClient(new WebChromeClient());
        initWebSettings();
        video_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                    error) {
                // Any SSL error cancels the load instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page opens is loaded in this same WebView; returning true stops
                // the default handling.
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * WebSettings 配置，可根据项目需求进行配置
     */
    private void initWebSettings() {
        video_webview.getSettings().setDomStorageEnabled(true);
        // The cache limit is 8 × 1024 × 1024 = 8,388,608 bytes.
        video_webview.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = getActivity().getApplicationContext().getCacheDir()
                .getAbsolutePath();
        video_webview.getSettings().setAppCachePath(appCachePath);
        video_webview.getSettings().setAllowFileAccess(true);
        video_webview.getSettings().setAppCacheEnabled(true);
    }

    public static IntroductionFragment newInstance(String videoInfo) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("introduction", videoInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRequestError(int type, Object result, String error, String msg) {
        super.onRequestError(type, result, error, msg);
        switch (type) {
            // The action view shown here leads to onActionClick, which repeats the request.
            case R.id.get_course_info:
                showActionView();
                break;
        }
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        // A retry uses the videoId bound from the host activity.
        presenter.requestCourseDetail(videoId);
    }

    @Override
    protected void onRequestSuccess(int type, Object result, String msg) {
        super.onRequestSuccess(type, result, msg);
        switch (type) {
            case R.id.get_course_info:
                BaseVideoInfo videoInfo = (BaseVideoInfo) result;
                // Only a response that contains a course updates the page; any other response
                // shows the action view.
                if (videoInfo != null && videoInfo.getCourse() != null) {
                    hideActionView();
                    this.videoInfo = videoInfo.getCourse();
                    // WebView calls must run on the UI thread, so the JSON push is posted there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("title", IntroductionFragment.this.videoInfo.getTitle());
                                // A null description is sent as "", and line breaks become <br/>
                                // for the HTML page, so "a\nb" is sent as "a<br/>b".
                                jsonObject.put("description", IntroductionFragment.this.videoInfo.getDescription() == null ? "" : IntroductionFragment.this.videoInfo.getDescription().replace("\n", "<br/>"));
                                jsonObject.put("imageUrls", IntroductionFragment.this.videoInfo.getGallery());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // pass the JSON text as a quoted JS string literal
                            video_webview.loadUrl("javascript:callback(" + JSONObject.quote(jsonObject.toString()) + ")");
                        }
                    });
                } else {
                    showActionView();
                }
                break;
        }
    }

    /**
     * Only a VideoDetailActivity host provides the course id used by requestCourseDetail.
     */
    protected void bindActivity(Context activity){
        if (activity instanceof VideoDetailActivity) {
            VideoDetailActivity courseDetailActivity = (VideoDetailActivity)activity;
            videoId = courseDetailActivity.courseId;
        }
    }

    /**
     * Called by the page's JavaScript, on a thread other than the UI thread. A missing or empty
     * description triggers a detail request, whose success handler sends the data instead.
     */
    @JavascriptInterface
    public void getImgInfo() {
        if(videoInfo == null || TextUtils.isEmpty(videoInfo.getDescription())){
            presenter.requestCourseDetail(videoId);
        }else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("title", IntroductionFragment.this.videoInfo.getTitle());
                        // This branch runs only when the description is non-empty, so no null
                        // check is needed before replace.
                        jsonObject.put("description", IntroductionFragment.this.videoInfo.getDescription().replace("\n", "<br/>"));
                        jsonObject.put("imageUrls", IntroductionFragment.this.videoInfo.getGallery());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // pass the JSON text as a quoted JS string literal
                    video_webview.loadUrl("javascript:callback(" + JSONObject.quote(jsonObject.toString()) + ")");
                }
            });
        }
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_introduction;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void initData() {
        // Data reaches the page only when it calls getImgInfo or a detail response arrives, not
        // from initData itself.
        initWebView();
    }

    @Override
    public void initViews(View rootView) {
        addPresenter(presenter = new VideoRequest(this));
        // The argument is parsed into videoInfo without any request. getImgInfo decides later
        // whether a request is needed.
        if (getArguments() != null) {
            videoInfo = GsonUtils.fromJson(getArguments().getString("introduction"), VideoInfo
                    .class);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach(Context) binds on every attach. This overload binds again only below SDK 23.
        if (Build.VERSION.SDK_INT < 23) {
            bindActivity(activity);
        }
    }
}
