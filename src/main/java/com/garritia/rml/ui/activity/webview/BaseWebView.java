/*
 * Hosts a web page in a WebView and exposes this activity to the page's JavaScript as myObject, so
 * the page can ask the app for user data, a phone call, WeChat payment, sharing and photo upload;
 * answers go back by loading javascript: URLs. Bridge methods run off the UI thread and switch to
 * it with runOnUiThread before touching views or the WebView. onPageStarted keeps the volatile
 * onOwnSite flag current, and the user-info, phone and payment entries do nothing while it is
 * false. Payment goes through OrderPayRequest, whose create-order reply arrives in
 * onRequestSuccess and launches WeChat; later payment and share results reach the page through
 * onEvent and onActivityResult. initListeners loads the url field that initData reads from the
 * intent, so url must already be set when initListeners runs.
 */
package com.garritia.rml.ui.activity.webview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.model.ResultInfo;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.RetrofitManager;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppConstants;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.api.RmlApiService;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.bean.order.OrderInfo;
import com.garritia.rml.bean.order.WXInfo;
import com.garritia.rml.bean.share.WebViewInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.utils.FileUtils;
import com.garritia.rml.utils.FileUtils2;
import com.garritia.rml.view.dialog.ItemSelectDialog;
import com.garritia.rml.view.dialog.ShareDialog;
import com.garritia.rml.view.roundedimage.RoundedImageUtils;
import com.garritia.rml.view.roundedimage.bean.FileData;
import com.garritia.rml.view.roundedimage.bean.ImgBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;

public class BaseWebView extends BaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {

    /**
     * Checked by hasPermissions(0) and requested under request code 125.
     */
    private static final String[] PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    /**
     * Both must be held before the photo dialog opens; requested under request code 126.
     */
    private static final String[] STORAGE_CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    /**
     * Indexed by dialog position: onItemClick opens the gallery picker for 0 and the camera for 1.
     */
    private static final String[] PHOTO_OPTIONS = {"从相册中选取", "拍照"};

    @BindView(R.id.web_view)
    WebView web_view;
    @BindView(R.id.rl_actionBar)
    RelativeLayout bar;
    @BindView(R.id.left_image)
    ImageView left_image;
    @BindView(R.id.right_image)
    ImageView right_image;
    @BindView(R.id.tb_tv)
    TextView tb_tv;
    @BindView(R.id.close_btn)
    ImageView close_btn;
    @BindView(R.id.fl_videocontainer)
    FrameLayout fl_videocontainer;
    /**
     * Read from the intent extra "url" in initData and loaded in initListeners.
     */
    private String url;
    private String pageTitle;
    /**
     * Number last sent by the page, kept between the permission request and the dial because
     * callPhone takes no argument.
     */
    private String phoneNumber;
    /**
     * Written on the UI thread in onPageStarted and read on the JavaScript bridge thread, hence
     * volatile.
     */
    private volatile boolean onOwnSite;
    /**
     * Kept so an open share dialog can be dismissed before a new one replaces it.
     */
    private ShareDialog shareDialog;
    /**
     * Created in initData; toWxpay uses it, so it is null until initData has run.
     */
    private OrderPayRequest orderPayRequest;
    /**
     * Kept so uploadImages can dismiss the dialog after a successful upload.
     */
    ItemSelectDialog photoDialog;
    IWXAPI wxApi;
    /**
     * Holds the last image processed in handleImageResult.
     */
    private Bitmap bitmap = null;
    //        分享标题
    String shareTitle = "";
    //        分享图标链接URL
    String shareImgUrl = "";
    //        分享链接
    String shareLink = "";
    //        分享描述
    String shareDesc = "";

    @Override
    public void initViews() {
        // Created without an app id; payWithWx registers the id just before each payment.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initListeners() {

        slideBackLayout.setSlideEnable(true);

        WebSettings settings = web_view.getSettings();

        // JavaScript must be on for the myObject bridge and for the javascript: callbacks this
        // class loads.
        settings.setJavaScriptEnabled(true);
        //解决HTTPS与HTTP混合
        if (Build.VERSION.SDK_INT >= 21) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //绑定供Web访问的对象
        web_view.addJavascriptInterface(this, "myObject");

        // Starts the first page load, so url must already have been set by initData.
        web_view.loadUrl(url);
        web_view.setWebChromeClient(new FullscreenChromeClient());

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);

        // Loads always bypass the cache and go to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Keeping navigation inside this WebView means each new URL passes through onPageStarted,
        // which updates onOwnSite for it.
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 把网页在自己的webView上加载，而不是打开系统的浏览器
                view.loadUrl(url);
                // Returning true tells the WebView the URL was handled here, so it does not also
                // load it itself.
                return true;
            }

            // Runs at the start of each navigation, so the flag follows the page now loading; the
            // bridge methods read it later from their own thread.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 只有本站网页能读取用户信息、拨打电话和支付
                onOwnSite = url.contains(ApiUrls.getWebBaseUrl());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            // Only own-site pages get their document title shown; for others the title is set to
            // "", so a previous page's title does not linger.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 加载完成后显示图片
                if (!web_view.getSettings().getLoadsImagesAutomatically()) {
                    web_view.getSettings().setLoadsImagesAutomatically(true);
                }

                // 设置标题
                if (url.contains(ApiUrls.getWebBaseUrl())) {
                    pageTitle = view.getTitle();
                    setTitle(pageTitle);
                    tb_tv.setText(pageTitle);
                } else {
                    pageTitle = "";
                    setTitle(pageTitle);
                    tb_tv.setText(pageTitle);
                }
            }
        });

        // All three header buttons route to onClick, which switches on the view id.
        left_image.setOnClickListener(this);
        right_image.setOnClickListener(this);
        close_btn.setOnClickListener(this);

    }

    @Override
    public void initData() {
        com.gyf.barlibrary.ImmersionBar.setTitleBar(this, bar);
        // When the extra is absent, finish is called to end the activity.
        url = getIntent().getStringExtra("url");
        if (url == null) {
            finish();
        }
        // Unregistered in onDestroy; while registered, onEvent receives payment and share results.
        eventBus.register(this);

        // Added as a presenter; its create-order result comes back matched by
        // R.id.post_webview_create_order in onRequestSuccess and onRequestError.
        orderPayRequest = new OrderPayRequest(this);
        addPresenter(orderPayRequest);
    }

    @Override
    protected void onRequestError(int id, Object object, String message, String stackTrace) {
        super.onRequestError(id, object, message, stackTrace);
        // Only the create-order request produces the payment-failure toast; other ids are left to
        // the base class.
        if (id == R.id.post_webview_create_order) {
            ToastUtils.showShort("支付失败");
        }
    }

    @Override
    protected void onRequestSuccess(int id, Object object, String message) {
        super.onRequestSuccess(id, object, message);
        if (id == R.id.post_webview_create_order) {
            // The create-order result is cast to WXInfo; a non-null alert message is shown instead
            // of paying, and only a null message goes on to WeChat.
            WXInfo wxInfo = (WXInfo) object;
            if (wxInfo.getAlertMessage()!=null){
                ToastUtils.showShort(wxInfo.getAlertMessage());
            }else {
                payWithWx(wxInfo);
            }

        }
    }

    //        调起微信支付
    private void payWithWx(WXInfo result) {
        // The signed fields from WXInfo are copied into the PayReq unchanged; the outcome of the
        // payment is not returned by this call.
        wxApi.registerApp(AppConstants.wxAppId);
        PayReq req = new PayReq();
        req.appId = AppConstants.wxAppId;
        req.partnerId = result.getPartnerId();
        req.prepayId = result.getPrepayId();
        req.packageValue = result.getPackages();
        req.nonceStr = result.getNonceStr();
        req.timeStamp = result.getTimeStamp();
        req.sign = result.getPaySign();
        wxApi.sendReq(req);
    }

    //    拨打电话，未获得拨号权限时不执行
    public void callPhone() {
        // Reached from locationPermissionsTask once the call permission is held, and from
        // onActivityResult with request code 16061.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // A null or empty number falls back to a fixed default.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "4000000000";
        }
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // The permission is checked again right before dialing, since starting ACTION_CALL without
        // it throws a SecurityException; without it the method just returns.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    //    调起拨打电话
    @JavascriptInterface
    public void callSystemPhone(String phoneNumber) {
        if (!onOwnSite) {
            return;
        }
        // Stored first because the dial may happen later, after the permission dialog returns and
        // EasyPermissions reruns locationPermissionsTask.
        this.phoneNumber = phoneNumber;
        locationPermissionsTask();
    }

    //    打开照相机或相册
    @pub.devrel.easypermissions.AfterPermissionGranted(126)
    public void checkWriteStoragePermission() {
        // Because of the 126 annotation, EasyPermissions calls this method again once storage and
        // camera are granted, and the dialog then opens.
        if (hasPermissions(1)) {
            showPhotoDialog();
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.photo_permission_hint), 126, STORAGE_CAMERA_PERMISSIONS);
        }
    }

    // 权限被拒绝
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permission denied with "don't ask again" can only be granted from system settings, so
        // a settings dialog is built with the original request code; otherwise a toast names the
        // feature, 125 for calling and 126 for photos.
        if (pub.devrel.easypermissions.EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setTitle("允许权限");
            builder.setRationale("没有该权限，此应用程序部分功能可能无法正常工作。打开应用设置界面以修改应用权限");
            builder.setPositiveButton("去设置");
            builder.setNegativeButton("取消");
            builder.setRequestCode(requestCode);
            builder.build().show();
        } else {
            if (requestCode == 125) {
                ToastUtils.showShort("没有拨打电话权限，无法拨打电话！");
            } else if (requestCode == 126) {
                ToastUtils.showShort("没有访问手机摄像头或存储权限");
            }
        }
    }

    @JavascriptInterface
    public void getUserInfo() {
        final User user = AppPreferences.getInstance().getCurrentUser();
        // No user or an off-site page means no reply at all; the page's UserInfocallback is never
        // called then.
        if (user == null || !onOwnSite) {
            return;
        }
        // Bridge calls arrive on a background thread and WebView.loadUrl must run on the UI
        // thread, so the reply is built and sent there.
        runOnUiThread(new Runnable() {
            public void run() {
                // Example: a user with id 5 and only nickname "a" yields
                // UserInfocallback("{\"id\":\"5\",\"nickname\":\"a\"}") with keys in some order,
                // so the page receives a JSON string it must parse, not an object.
                JSONObject userInfo = new JSONObject();
                try {
                    // user.getId() + "" is never empty, even for a null id, so id is always
                    // included; every other field is added only when non-empty.
                    if (!TextUtils.isEmpty(user.getId() + "")) {
                        userInfo.put("id", user.getId() + "");
                    }
                    if (!TextUtils.isEmpty(user.getOpenid())) {
                        userInfo.put("openid", user.getOpenid());
                    }
                    if (!TextUtils.isEmpty(user.getWebOpenid())) {
                        userInfo.put("webOpenid", user.getWebOpenid());
                    }
                    if (!TextUtils.isEmpty(user.getUnionid())) {
                        userInfo.put("unionid", user.getUnionid());
                    }
                    if (!TextUtils.isEmpty(user.getAppOpenid())) {
                        userInfo.put("appOpenid", user.getAppOpenid());
                    }
                    if (!TextUtils.isEmpty(user.getNickname())) {
                        userInfo.put("nickname", user.getNickname());
                    }
                    if (!TextUtils.isEmpty(user.getHeadimgurl())) {
                        userInfo.put("headimgurl", user.getHeadimgurl());
                    }
                    if (!TextUtils.isEmpty(user.getPhoneNumber())) {
                        userInfo.put("phoneNumber", user.getPhoneNumber());
                    }
                    if (!TextUtils.isEmpty(user.getIdCard())) {
                        userInfo.put("idCard", user.getIdCard());
                    }
                    if (!TextUtils.isEmpty(user.getRealName())) {
                        userInfo.put("realName", user.getRealName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 以转义后的JS字符串传入，避免用户数据中的引号破坏脚本
                web_view.loadUrl("javascript:UserInfocallback(" + JSONObject.quote(userInfo.toString()) + ")");
            }
        });
    }

    //    仅显示右上角关闭
    @JavascriptInterface
    public void webViewCloseButton() {
        // Only shows the button; nothing in this class hides it again.
        runOnUiThread(new Runnable() {
            public void run() {
                close_btn.setVisibility(View.VISIBLE);
            }
        });
    }

    //    隐藏右上角分享图标
    @JavascriptInterface
    public void hideShareButton() {
        runOnUiThread(new Runnable() {
            public void run() {
                // INVISIBLE keeps the icon's space in the header, so the title layout does not
                // shift.
                right_image.setVisibility(View.INVISIBLE);
            }
        });
    }

    //    显示右上角分享图标
    @JavascriptInterface
    public void shareButton() {
        runOnUiThread(new Runnable() {
            public void run() {
                right_image.setVisibility(View.VISIBLE);
            }
        });
    }

    //    点击右上角分享按钮，回调数据（分享信息）
    @JavascriptInterface
    public void onShareUrlCallback(String json) {
        // Answer to the javascript:onShareUrl() call made when the share icon is tapped. Each
        // empty value resets its field to "", so data from an earlier share is not reused; a null
        // parse result leaves the fields alone and shows no dialog.
        WebViewInfo webViewInfo = new Gson().fromJson(json, WebViewInfo.class);
        if (webViewInfo != null) {
            if (!TextUtils.isEmpty(webViewInfo.getTitle())) {
                shareTitle = webViewInfo.getTitle();
            } else {
                shareTitle = "";
            }
            if (!TextUtils.isEmpty(webViewInfo.getImgUrl())) {
                shareImgUrl = webViewInfo.getImgUrl();
            } else {
                shareImgUrl = "";
            }
            if (!TextUtils.isEmpty(webViewInfo.getLink())) {
                shareLink = webViewInfo.getLink();
            } else {
                shareLink = "";
            }
            if (!TextUtils.isEmpty(webViewInfo.getDesc())) {
                shareDesc = webViewInfo.getDesc();
            } else {
                shareDesc = "";
            }
            // The share fields are written on the bridge thread and read in this UI-thread
            // runnable.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Dismissing first keeps a single share dialog on screen.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    // VideoInfo carries the title and cover image that ShareDialog takes.
                    VideoInfo video = new VideoInfo();
                    video.setTitle(shareTitle);
                    video.setCover(shareImgUrl);
                    shareDialog = new ShareDialog(BaseWebView.this, video, shareLink, shareDesc);
                    shareDialog.show();
                }
            });
        }
    }

    //    点击H5支付按钮回调数据
    @JavascriptInterface
    public void toWxpay(String json) {
        if (!onOwnSite) {
            return;
        }
        OrderInfo orderInfos = new Gson().fromJson(json, OrderInfo.class);
        // Null parse results and amounts of zero or less send no order.
        if (orderInfos != null && orderInfos.getAmount() > 0) {
            // Any fraction is dropped: an amount of 12.8 becomes 12.
            int amount = new Double(Double.valueOf(orderInfos.getAmount())).intValue();
            // Trace: payType is always 1 from here, and orderTypeId is passed both as the order id
            // and as taskId, so when orderType is 1 OrderPayRequest also sends it as videoId.
            orderPayRequest.sendPayRequest(1, orderInfos.getOrderTypeId(), orderInfos.getOrderType(), amount, orderInfos.getOrderTypeId(), orderInfos.getStoreAuthorId(), orderInfos.getLashShareAuthorId());
        }
    }


    //    网页要求回到App页面：关闭网页
    @JavascriptInterface
    public void goBackToView() {
        // Closes the activity even when the WebView still has history.
        finish();
    }

    // 权限已授予
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Type 0 checks the call permission; any other value checks storage and camera.
     */
    private boolean hasPermissions(int type) {
        if (type == 0) { //phone
            return pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, PHONE_PERMISSIONS);
        } else {   //photo
            return pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, STORAGE_CAMERA_PERMISSIONS);
        }
    }

    /**
     * Because of the 125 annotation, EasyPermissions reruns this after the call permission is
     * granted, which then dials the stored phoneNumber.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(125)
    public void locationPermissionsTask() {
        if (hasPermissions(0)) {   // 有拨打电话的权限
            callPhone();
        } else {    // 没有拨打电话的权限
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, getString(R.string.call_permission), 125, PHONE_PERMISSIONS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first handed to the Tencent SDK with an empty listener; then the request
        // code decides: 16061 retries the call, 10103 goes to Tencent again and on completion
        // sends shareSuccessCallback('{"shareType":2}'), 304 reads the camera file, and any other
        // code with RESULT_OK is taken as a gallery pick.
        Tencent.onActivityResultData(requestCode, resultCode,
                data, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }
                });
        if (requestCode == 16061) {
            callPhone();
        } else if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode,
                    data, new IUiListener() {
                        @Override
                        public void onComplete(Object response) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    final JSONObject json = new JSONObject();
                                    try {
                                        json.put("shareType", 2);
                                        web_view.loadUrl("javascript:shareSuccessCallback('" + json + "')");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onError(UiError uiError) {

                        }
                    });
        } else if (requestCode == 304) {
            if (resultCode == RESULT_OK) {
                // The camera wrote to the fixed path passed as EXTRA_OUTPUT in showPhotoDialog, so
                // the image is read from that path rather than from data.
                File file = new File(AppConstants.cameraAvatarPath);
                Uri uri = Uri.fromFile(file);
                handleImageResult(uri);
            }
        } else if (resultCode == RESULT_OK) {
            // Reached for the 303 gallery pick and any other successful result; data must carry a
            // URI here.
            Uri uri = data.getData();
            handleImageResult(uri);
        }
    }

    //    从相机或相册选取图片
    private void handleImageResult(Uri uri) {
        // The URI is resolved to a file path, the image is processed with the 450 and 310 size
        // arguments and saved back to the same path, so the upload reads whatever that leaves
        // there; the single path is wrapped in a list for uploadImages.
        String absoultePath = FileUtils2.getPathFromUri(BaseWebView.this, uri);
        bitmap = RoundedImageUtils.decodeSampledBitmap(absoultePath, 450, 310);
        RoundedImageUtils.saveBitmap(bitmap, absoultePath);

        List<String> photoList = new ArrayList<>();
        photoList.add(absoultePath);
        uploadImages(photoList);
    }


    //    弹出相册/拍照选择框
    private void showPhotoDialog() {
        // Position 0 picks from the gallery under request 303; position 1 captures to
        // AppConstants.cameraAvatarPath under request 304.
        photoDialog = new ItemSelectDialog(this, PHOTO_OPTIONS,
                new ItemSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 303);
                        } else if (position == 1) {
                            String filePath = AppConstants.cameraAvatarPath;
                            // Deleting the old file first keeps a leftover image from an earlier
                            // capture from being read as the new one.
                            com.blankj.utilcode.util.FileUtils.delete(filePath);
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            Uri uri = null;
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                uri = FileProvider.getUriForFile(BaseWebView.this, getApplicationContext().getPackageName() + ".fileprovider",
                                        FileUtils.createFileIfNotExists(filePath));
                            } else {
                                uri = Uri.fromFile(FileUtils.createFileIfNotExists(filePath));
                            }
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, 304);
                        }
                    }
                });
        photoDialog.show();
    }

    //    上传图片
    public void uploadImages(final List<String> photoList) {

        // Keys are built from file names, so two paths ending in the same name share a key and the
        // later replaces the earlier in the map.
        Map<String, RequestBody> params = new HashMap<>();

        for (int i = 0; i < photoList.size(); i++) {
            // Null paths are skipped rather than failing the whole upload.
            if (photoList.get(i) == null) {
                continue;
            }
            ImgBean imgBean = RoundedImageUtils.getImgBean(photoList.get(i), BaseWebView.this);
            // The key closes the part name and appends a filename clause: for /x/a.jpg it is
            // file"; filename="a.jpg, so when used as a part name the header reads name="file";
            // filename="a.jpg".
            params.put("file\"; filename=\"" + new File(imgBean.getPath()).getName(), RequestBody.create(MediaType.parse("multipart/form-data"), new File(imgBean.getPath())));
        }

        RmlApiService apiService = RetrofitManager.getInstance().getRetrofit(ApiUrls.getApiHost()).create(RmlApiService.class);
        String requestURL = ApiUrls.getWebBaseUrl() + "v1/file/?fileType=image&uri=jingting/";
        apiService.uploadFiles(requestURL, params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<InfoResult<List<FileData>>>() {
                    @Override
                    public void accept(InfoResult<List<FileData>> result) throws Exception {
                        // Only the first returned file's URI goes to the page via
                        // selectImageCallback; an empty list or blank URI sends nothing, while the
                        // dialog is dismissed after any successful response.
                        final List<FileData> files = result.getData();
                        if (files != null && files.size() > 0 && files.get(0)!= null){
                            if (!TextUtils.isEmpty(files.get(0).getUri())){
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        web_view.loadUrl("javascript:selectImageCallback('" + files.get(0).getUri() + "')");
                                    }
                                });
                            }
                        }
                        if (photoDialog != null) {
                            photoDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Upload errors are ignored, so no callback reaches the page on failure.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @JavascriptInterface
    public void selectImageInfo() {
        // Starts the image flow on the UI thread: permission check, choice dialog, activity
        // result, upload, then selectImageCallback to the page.
        runOnUiThread(new Runnable() {
            public void run() {
                checkWriteStoragePermission();
            }
        });
    }

    //    切换横竖屏
    private void toggleOrientation() {
        // Portrait flips to landscape and any other orientation to portrait, so paired show and
        // hide calls return the screen to where it started.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape makes the window fullscreen and portrait undoes it; other values leave the
        // flags unchanged. The framework calls this only when the activity handles orientation
        // changes itself.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * 进入全屏
     * 1.需要重写WebChromeClient中的onShowCustomView()方法
     * 2.设置webview不可见 设置显示video容器可见
     * 3.设置屏幕方向为横屏
     * 4.设置全屏
     */
    private class FullscreenChromeClient extends WebChromeClient {

        //进入全屏时调用
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.i("ToVmp", "onShowCustomView");

            // The page's fullscreen view replaces the WebView inside fl_videocontainer until
            // onHideCustomView.
            toggleOrientation();

            web_view.setVisibility(View.GONE);
            fl_videocontainer.setVisibility(View.VISIBLE);
            //根据传递过来的view添加到我们的容器中
            fl_videocontainer.addView(view);

            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");

            toggleOrientation();

            web_view.setVisibility(View.VISIBLE);
            fl_videocontainer.setVisibility(View.GONE);
            // Removing the view leaves the container empty for the next fullscreen session.
            fl_videocontainer.removeAllViews();
            super.onHideCustomView();
        }

    }

    @Override
    public void onClick(final View v) {
        // The back arrow walks WebView history and finishes only when none is left; the share icon
        // asks the page to answer through onShareUrlCallback; the close button always finishes.
        switch (v.getId()) {
            case R.id.left_image:
                if (web_view.canGoBack()) {
                    web_view.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.right_image:
                runOnUiThread(new Runnable() {
                    public void run() {
                        web_view.loadUrl("javascript:onShareUrl()");
                    }
                });
                break;
            case R.id.close_btn:
                finish();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按下的是回退键且历史记录里确实还有页面
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
            // Consuming the key stops the activity from closing while the page has history.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed, then the bus registration made in initData is dropped.
        super.onDestroy();
        if (web_view != null) {
            web_view.destroy();
        }
        eventBus.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onEvent(final ResultInfo event) {
        super.onEvent(event);
        // Bus events become page callbacks on the UI thread: code 2 calls wxPayCallback(), 11 and
        // 12 call shareSuccessCallback with shareType 0 and 3, and other codes are ignored.
        // Example: code 12 loads javascript:shareSuccessCallback('{"shareType":3}').
        runOnUiThread(new Runnable() {
            public void run() {
                switch (event.getCode()) {
                    case 2:
                        web_view.loadUrl("javascript:wxPayCallback()");
                        break;
                    case 11:
                        final JSONObject json = new JSONObject();
                        try {
                            json.put("shareType", 0);
                            web_view.loadUrl("javascript:shareSuccessCallback('" + json + "')");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 12:
                        final JSONObject json2 = new JSONObject();
                        try {
                            json2.put("shareType", 3);
                            web_view.loadUrl("javascript:shareSuccessCallback('" + json2 + "')");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

}
