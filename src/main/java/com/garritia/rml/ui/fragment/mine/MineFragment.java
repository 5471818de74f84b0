/*
 * Shows the signed-in user's "mine" page and routes its entries to other screens, login, phone
 * calls and live streaming. Data reaches it through the MineApi presenter: load calls go out from
 * loadUserData, onEvent, clicks and permission callbacks, and each reply comes back to
 * onRequestSuccess or onRequestError keyed by a request id. Replies fill shared fields (user,
 * liveInfo, banner, contact numbers, help URL) that later clicks read. The presenter is created in
 * initViews, so load paths before that point return or fail. Runtime permissions go through
 * EasyPermissions, with permissionType recording which action to retry after the settings screen.
 */
package com.garritia.rml.ui.fragment.mine;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.drarotor.library.model.ApiUrls;
import com.drarotor.library.model.ResultInfo;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.main.BannerInfo;
import com.garritia.rml.bean.main.BaseBannerInfo;
import com.garritia.rml.bean.mine.BaseRedPoint;
import com.garritia.rml.bean.mine.shop.StoreEntryInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.callback.ItemClickListener;
import com.garritia.rml.ui.activity.MainActivity;
import com.garritia.rml.ui.activity.collection.CollectionActivity;
import com.garritia.rml.ui.activity.history.HistoryActivity;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.live.LiveHostActivity;
import com.garritia.rml.ui.activity.live.PushLiveActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.activity.message.MessageActivity;
import com.garritia.rml.ui.activity.mine.recent.RecentActivity;
import com.garritia.rml.ui.activity.order.MyOrderActivity;
import com.garritia.rml.ui.activity.promotion.PromotionActivity;
import com.garritia.rml.ui.activity.setting.SettingActivity;
import com.garritia.rml.ui.activity.wallet.MyWalletActivity;
import com.garritia.rml.ui.activity.webview.BaseWebView;
import com.garritia.rml.ui.fragment.mine.request.MineApi;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.MyScrollView;
import com.garritia.rml.view.dialog.AgreementDialog;
import com.garritia.rml.view.dialog.ConfirmDialog;
import com.garritia.rml.view.dialog.StoreConditionDialog;
import com.garritia.rml.view.rclayout.RCImageView;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.bar)
    RelativeLayout bar;
    @BindView(R.id.mine_avatar_ll)
    LinearLayout mine_avatar_ll;
    @BindView(R.id.mine_avatar)
    RoundedImageView mine_avatar;
    @BindView(R.id.mine_vip_img)
    ImageView mine_vip_img;
    @BindView(R.id.mine_live_img)
    ImageView mine_live_img;
    @BindView(R.id.mine_no_vip)
    TextView mine_no_vip;
    @BindView(R.id.mine_vip)
    RoundTextView mine_vip;
    @BindView(R.id.mine_title)
    TextView mine_title;
    @BindView(R.id.mine_phonenum)
    TextView mine_phonenum;
    @BindView(R.id.right_image)
    ImageView right_image;
    @BindView(R.id.mine_banner)
    RCImageView mine_banner;
    @BindView(R.id.mine_banner_ll)
    LinearLayout mine_banner_ll;
    @BindView(R.id.recent_activity_ll)
    LinearLayout recent_activity_ll;
    @BindView(R.id.my_message_ll)
    LinearLayout my_message_ll;
    @BindView(R.id.my_order_ll)
    LinearLayout my_order_ll;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.collection_ll)
    LinearLayout collection_ll;
    @BindView(R.id.coupon_ll)
    LinearLayout coupon_ll;
    @BindView(R.id.activity_ll)
    LinearLayout activity_ll;
    @BindView(R.id.live_activity_ll)
    LinearLayout live_activity_ll;
    @BindView(R.id.my_promotion_ll)
    LinearLayout my_promotion_ll;
    @BindView(R.id.my_shop_ll)
    RelativeLayout my_shop_ll;
    @BindView(R.id.my_invite_ll)
    LinearLayout my_invite_ll;
    @BindView(R.id.my_wallet_ll)
    LinearLayout my_wallet_ll;
    @BindView(R.id.join_in_ll)
    LinearLayout join_in_ll;
    @BindView(R.id.my_shop_img)
    ImageView my_shop_img;
    @BindView(R.id.mine_invite_friends)
    ImageView mine_invite_friends;
    @BindView(R.id.contact_ll)
    LinearLayout contact_ll;
    @BindView(R.id.help_ll)
    LinearLayout help_ll;
    @BindView(R.id.mine_scroll)
    MyScrollView mine_scroll;
    /**
     * Created in initViews; null until then, which is why loadUserData checks it before issuing
     * requests.
     */
    private MineApi presenter;
    /**
     * Set only when the host is a MainActivity; receives every scroll offset of mine_scroll.
     */
    private ItemClickListener scrollHandler;
    /**
     * Null means signed out; onClick sends a null user to login for every entry except settings
     * and the banner.
     */
    private User user;
    /**
     * 0 means the pending action is a phone call, 1 means the camera/storage live flow;
     * onActivityResult reads it to pick what to retry.
     */
    private int permissionType = 0;
    /**
     * Number actually dialled by callCustomerService; filled from the "phone_number" system config
     * entry.
     */
    private String phoneNumber;
    /**
     * First entry of the last live list reply; read later by the user-signature reply to open the
     * host screen.
     */
    private LiveInfo liveInfo;
    private String helpCenterUrl;
    @BindView(R.id.my_message_red)
    ImageView my_message_red;
    @BindView(R.id.my_order_red)
    ImageView my_order_red;
    @BindView(R.id.recent_activity_red)
    ImageView recent_activity_red;
    /**
     * First banner of the last banner reply, passed to AppHelper when the banner row is clicked.
     */
    private BannerInfo banner;
    /**
     * Request code 124 asks for all four of these together; permissionType 1 and any non-zero
     * hasPermissionGroup type check this set.
     */
    private static final String[] cameraAndStoragePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Requested under code 125 before the direct-dial intent in callCustomerService.
     */
    private static final String[] callPhonePermissions = {
            Manifest.permission.CALL_PHONE
    };
    /**
     * Number shown in the contact confirm dialog, from the "call_us" config entry or a string
     * resource fallback.
     */
    private String callUsNumber;


    /**
     *  检测权限
     * */
    private boolean hasPermissionGroup(int type) {
         // Type 0 checks only the call permission; any other value checks the full camera/storage
         // set.
         if (type == 0) {
             return EasyPermissions.hasPermissions(getActivity(), callPhonePermissions);
        } else {
             return EasyPermissions.hasPermissions(getActivity(), cameraAndStoragePermissions);
        }
    }

    /**
     * Both fields are assigned in bindActivity; initViews dereferences mainActivity without a null
     * check, so binding must happen first.
     */
    MainActivity mainActivity;
    ImmersionBar immersionBar;

    /**
     * Every row routes through this fragment's onClick, which then sorts clicks by view id.
     */
    private void setListeners() {
        mine_avatar_ll.setOnClickListener(this);
        right_image.setOnClickListener(this);
        recent_activity_ll.setOnClickListener(this);
        collection_ll.setOnClickListener(this);
        history_ll.setOnClickListener(this);
        my_message_ll.setOnClickListener(this);
        my_order_ll.setOnClickListener(this);
        my_promotion_ll.setOnClickListener(this);
        my_shop_ll.setOnClickListener(this);
        mine_banner_ll.setOnClickListener(this);
        my_invite_ll.setOnClickListener(this);
        join_in_ll.setOnClickListener(this);
        mine_invite_friends.setOnClickListener(this);
        contact_ll.setOnClickListener(this);
        help_ll.setOnClickListener(this);
        my_wallet_ll.setOnClickListener(this);
        // Each scroll offset goes to MainActivity as onItemClick(view, 0, scrollY), which needs
        // scrollHandler set by bindActivity.
        mine_scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                scrollHandler.onItemClick(mine_scroll, 0, scrollY);
            }
        });
        live_activity_ll.setOnClickListener(this);
    }


    /**
     * 更新各个控件
     *
     * @param account
     */
    private void updateUserInfo(User account) {

        // A non-null account is cached in user, so later clicks and the 302 result handler see it.
        if (account != null) {
            user = account;
            // The placeholder head_icon shows while loading and when the URL is empty.
            ImageLoader.loadImageWithPlaceholder(mine_avatar, account.getHeadimgurl(), R.mipmap.head_icon);
            if (!TextUtils.isEmpty(user.getNickname())) {
                mine_title.setVisibility(View.VISIBLE);
                mine_title.setText(user.getNickname());
            } else {
                mine_title.setVisibility(View.GONE);
            }
            // With no phone number the view keeps whatever visibility it already had; only the
            // signed-out branch hides it.
            if (user.getPhoneNumber() != null) {
                mine_phonenum.setVisibility(View.VISIBLE);
                mine_phonenum.setText(user.getPhoneNumber());
            }
            // Only an isAnchor value of 1 shows the live badge and the live entry row; any other
            // value hides both.
            if (user.getIsAnchor() == 1) {
                mine_live_img.setVisibility(View.VISIBLE);
                live_activity_ll.setVisibility(View.VISIBLE);
            } else {
                mine_live_img.setVisibility(View.GONE);
                live_activity_ll.setVisibility(View.GONE);
            }
            if (user.getOfflineVip() == 1) {
                mine_vip_img.setVisibility(View.VISIBLE);
            } else {
                mine_vip_img.setVisibility(View.GONE);
            }
            // Activity list is reloaded on every refresh of a non-null user, including on return
            // from a 302 request.
            presenter.loadActivityList();
            // isAllow 0 picks the locked shop icon; any other value picks the normal one.
            if (user.getIsAllow() == 0){
                my_shop_img.setImageResource(R.mipmap.unshop_img);
            }else {
                my_shop_img.setImageResource(R.mipmap.shop_img);
            }
        } else {
            // Signed-out state: clears the cached user, hides VIP, live and phone views and all
            // three red dots, so stale data from a previous account is not shown.
            user = null;
            mine_title.setText(getResources().getString(R.string.mine_click_login));
            mine_no_vip.setVisibility(View.GONE);
            mine_vip_img.setVisibility(View.GONE);
            mine_live_img.setVisibility(View.GONE);
            live_activity_ll.setVisibility(View.GONE);
            mine_vip.setVisibility(View.GONE);
            mine_phonenum.setVisibility(View.GONE);
            ImageLoader.loadImageWithPlaceholder(mine_avatar, null, R.mipmap.head_icon);
            recent_activity_red.setVisibility(View.INVISIBLE);
            my_order_red.setVisibility(View.INVISIBLE);
            my_message_red.setVisibility(View.INVISIBLE);
            my_shop_img.setImageResource(R.mipmap.unshop_img);
        }
    }

    @Override
    protected void onRequestError(int code, Object o, String msg, String message) {
        super.onRequestError(code, o, msg, message);
        // Failures mostly just toast the server message; banner and red-dot failures instead hide
        // those views without a toast.
        switch (code) {
            // 店铺入驻条件
            case R.id.get_store_entry_conditions:
                ToastUtils.showShort(message);
                break;
            // 主播直播信息
            case R.id.get_live_list:
                ToastUtils.showShort(message);
                break;
            // 横幅
            case R.id.get_banner:
                mine_banner_ll.setVisibility(View.GONE);
                break;
            // 用户信息
            case R.id.get_author_account:
                ToastUtils.showShort(message);
                break;
            // 小红点
            case R.id.get_user_center_redpoint:
                recent_activity_red.setVisibility(View.INVISIBLE);
                my_order_red.setVisibility(View.INVISIBLE);
                my_message_red.setVisibility(View.INVISIBLE);
                break;
            // 直播用户签名
            case R.id.post_generate_user_sigforlive:
                ToastUtils.showShort(message);
            default:
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int code, Object data, String msg) {
        super.onRequestSuccess(code, data, msg);
        switch (code) {
            // 店铺入驻条件
            case R.id.get_store_entry_conditions:
                StoreEntryInfo storeEntryInfo = (StoreEntryInfo) data;
                // Acts only when the condition list is non-empty; a null or empty list ends the
                // click with no feedback.
                if (storeEntryInfo != null && storeEntryInfo.getStoreEntryConditionList() != null && storeEntryInfo.getStoreEntryConditionList().size() > 0) {
                    // isAllow 1 opens the recommend web page; any other value lists the unmet
                    // conditions in a dialog whose confirm does nothing extra.
                    if (storeEntryInfo.getIsAllow() == 1){
                        Intent intent = new Intent(getActivity(), BaseWebView.class);
                        intent.putExtra("url", ApiUrls.RECOMMEND_URL);
                        startActivity(intent);
                    }else {
                        StoreConditionDialog dialog = new StoreConditionDialog(getActivity(), storeEntryInfo.getStoreEntryConditionList(), false);
                        dialog.setListener(new StoreConditionDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        });
                        dialog.show();
                    }
                }
                break;
            // 直播用户签名
            case R.id.post_generate_user_sigforlive:
                final String userSig = (String) data;
                // The signature is used only with a liveInfo from an earlier live list reply;
                // without one the reply is dropped.
                if (liveInfo != null) {
                    // new Handler() binds to the looper of the calling thread and runs the launch
                    // 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(getActivity(), LiveHostActivity.class);
                            // The host screen receives the user id as a string, the signature, the
                            // whole LiveInfo and its id and room id.
                            intent.putExtra("userInfo", String.valueOf(AppPreferences.getInstance().getUserId()));
                            intent.putExtra("user_sig", userSig);
                            intent.putExtra("live_info", liveInfo);
                            intent.putExtra("liveId", liveInfo.getId());
                            intent.putExtra("room_id", liveInfo.getRoomId());
                            intent.putExtra("live_from", 1);
                            // DateUtils.diffSeconds gets the current time in epoch seconds
                            // (milliseconds divided by 1000) and the live's start time.
                            intent.putExtra("live_start_time", DateUtils.diffSeconds(new Date().getTime() / 1000, liveInfo.getStartTime()));
                            startActivity(intent);
                        }
                    }, 100);
                }
                break;
            // 用户信息
            case R.id.get_author_account:
                User account = (User) data;
                // A null account is ignored here, so the page keeps its current state rather than
                // switching to signed out.
                if (account != null) {
                    updateUserInfo(account);
                }
                break;
            // 横幅
            case R.id.get_banner:
                BaseBannerInfo baseBannerInfo = (BaseBannerInfo) data;
                // Only the first banner is shown and kept; an empty or null list hides the whole
                // banner row.
                if (baseBannerInfo.getBannerList() != null && baseBannerInfo.getBannerList().size() > 0) {
                    mine_banner_ll.setVisibility(View.VISIBLE);
                    banner = baseBannerInfo.getBannerList().get(0);
                    ImageLoader.loadImageWithDefault(mine_banner, baseBannerInfo.getBannerList().get(0).getCoverUrl());
                } else {
                    mine_banner_ll.setVisibility(View.GONE);
                }
                break;
            // 主播直播信息
            case R.id.get_live_list:
                BaseInfo baseInfo = (BaseInfo) data;
                // An empty list, or a null first entry, falls to the else branch and opens the
                // push screen in type 0 to create a new live.
                if (baseInfo.getLiveList() != null && baseInfo.getLiveList().size() > 0 && baseInfo.getLiveList().get(0) != null) {
                    liveInfo = baseInfo.getLiveList().get(0);
                    // Status 1 triggers loadMessages; status 0 reopens the push screen with the
                    // existing live's settings as type 1; any other status does nothing.
                    if (liveInfo.getStatus() == 1) {
                        presenter.loadMessages();
                    } else if (liveInfo.getStatus() == 0) {
                        Intent intent = new Intent(getActivity(), PushLiveActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("screenState", liveInfo.getScreenState());
                        intent.putExtra("liveId", liveInfo.getId());
                        intent.putExtra("coverUrl", liveInfo.getCoverUrl());
                        intent.putExtra("title", liveInfo.getTitle());
                        intent.putExtra("noticeStartTime", liveInfo.getNoticeStartTime());
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), PushLiveActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            // 系统配置
            case R.id.get_system_config:
                SystemConfigList systemConfigList = (SystemConfigList) data;
                if (systemConfigList != null && systemConfigList.getSystemConfigList() != null) {
                    // Each entry is matched on its program key; when a key repeats, the later
                    // entry's value wins.
                    for (int i = 0; i < systemConfigList.getSystemConfigList().size(); i++) {
                        if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("help_center")) {
                            helpCenterUrl = systemConfigList.getSystemConfigList().get(i).getProgramValue();
                        } else if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("call_us")) {
                            callUsNumber = systemConfigList.getSystemConfigList().get(i).getProgramValue();
                        }else if (systemConfigList.getSystemConfigList().get(i).getProgram().equals("phone_number")){
                            phoneNumber = systemConfigList.getSystemConfigList().get(i).getProgramValue();
                        }
                    }
                }
                break;
            // 小红点
            case R.id.get_user_center_redpoint:
                BaseRedPoint baseRedPoint = (BaseRedPoint) data;
                // Dots are compared only when stored red-point data exists, someone is signed in,
                // and the stored data belongs to the current user id; otherwise all three are
                // hidden.
                if (AppPreferences.getInstance().getRedPoint() != null && AppPreferences.getInstance().getCurrentUser() != null && AppPreferences.getInstance().getRedPoint().getuId() == AppPreferences.getInstance().getUserId()) {
                    // A dot shows when the server time is newer than the stored one, e.g. stored
                    // 100 and server 150 shows it, while equal times keep it hidden.
                    if (AppPreferences.getInstance().getRedPoint().getMyMessageTime() < baseRedPoint.getMyMessageTime()) {
                        my_message_red.setVisibility(View.VISIBLE);
                    } else {
                        my_message_red.setVisibility(View.INVISIBLE);
                    }
                    if (AppPreferences.getInstance().getRedPoint().getMyOrderTime() < baseRedPoint.getMyOrderTime()) {
                        my_order_red.setVisibility(View.VISIBLE);
                    } else {
                        my_order_red.setVisibility(View.INVISIBLE);
                    }
                    if (AppPreferences.getInstance().getRedPoint().getRecentActivityTime() < baseRedPoint.getRecentActivityTime()) {
                        recent_activity_red.setVisibility(View.VISIBLE);
                    } else {
                        recent_activity_red.setVisibility(View.INVISIBLE);
                    }
                } else {
                    recent_activity_red.setVisibility(View.INVISIBLE);
                    my_order_red.setVisibility(View.INVISIBLE);
                    my_message_red.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; the action itself resumes through the @AfterPermissionGranted methods.
        Log.d("权限", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    /**
     * Signed in: caches the stored user and requests fresh account data by integer id; signed out:
     * renders the empty state at once. Banner and contact config load in both cases.
     */
    public void loadUserData() {
        if (presenter != null) {
            if (AppPreferences.getInstance().getCurrentUser() != null) {
                user = AppPreferences.getInstance().getCurrentUser();
                presenter.loadAuthorCourses(AppPreferences.getInstance().getUserIdInt());
            } else {
                updateUserInfo(null);
            }
            presenter.loadBanners();
            presenter.loadContactInfo();
        }
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE, so callers go through
     * locationPermissionsTask first; an empty configured number falls back to a fixed literal.
     */
    public void callCustomerService() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        if (TextUtils.isEmpty(phoneNumber)){
            phoneNumber = "4001234567";
        }
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * 绑定所在的 MainActivity
     **/
    protected void bindActivity(Context activity) {
        // A host that is not a MainActivity leaves both fields null.
        if (activity instanceof MainActivity) {
            scrollHandler = (MainActivity) activity;
            mainActivity = (MainActivity) activity;
        }
    }

    /**
     * EasyPermissions calls this again under code 124 once every permission in the set is granted,
     * so the grant path and the already-granted path both reach loadCourseList.
     */
    @AfterPermissionGranted(124)
    public void checkWriteStoragePermission() {
        // Recorded before the check so a return from the settings screen retries the live flow
        // rather than a call.
        permissionType = 1;
        if (hasPermissionGroup(1)) {
            presenter.loadCourseList();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_storage_permission_msg),
                    124, cameraAndStoragePermissions);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Permanently denied permissions get a dialog leading to app settings, built with the
        // denied request's code; ordinary denials only toast per code.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(getActivity()).setTitle("允许权限").setRationale("没有该权限，此应用程序部分功能可能无法正常工作。打开应用设置界面以修改应用权限").setPositiveButton("去设置").setNegativeButton("取消").setRequestCode(requestCode).build().show();
        } else {
            switch (requestCode) {
                case 125:
                    ToastUtils.showShort("没有拨打电话权限，无法拨打电话！");
                    break;
                case 124:
                    ToastUtils.showShort("没有访问手机摄像头或存储权限");
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on the Context overload; the Activity overload below binds only below API 23, which
        // avoids binding twice on newer devices.
        bindActivity(context);
    }

    /**
     * Despite its name this requests only the call permission under code 125; the annotation
     * re-runs it once that is granted, which then dials.
     */
    @AfterPermissionGranted(125)
    public void locationPermissionsTask() {
        permissionType = 0;
        // Have permission, do the thing!
        if (hasPermissionGroup(0)) {
            callCustomerService();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.call_phone_permission_msg), 125, callPhonePermissions);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the settings screen the action recorded in permissionType is retried: 0
        // dials, any other value loads the live flow.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (permissionType == 0) {
                callCustomerService();
            } else {
                presenter.loadCourseList();
            }
        } else if (requestCode == 302) {
            if (user != null) {
                updateUserInfo(user);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Settings and banner are the only entries open to signed-out users; every other click
        // goes to login, so the branches below can assume user is non-null.
        if (view.getId() != R.id.right_image && view.getId() != R.id.mine_banner_ll && user == null) {
            startActivity(new Intent(getActivity(), WXLoginActivity.class));
        } else {
            switch (view.getId()) {
                case R.id.history_ll:
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                    break;
                case R.id.collection_ll:
                    startActivity(new Intent(getActivity(), CollectionActivity.class));
                    break;
                case R.id.mine_avatar_ll:
                    // Only reached when signed in, so with the guard above this case never opens
                    // login.
                    if (user == null) {
                        startActivity(new Intent(getActivity(), WXLoginActivity.class));
                    }
                    break;
                case R.id.right_image:
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.mine_banner_ll:
                    AppHelper.handleBannerClick(banner, getActivity());
                    break;
                case R.id.recent_activity_ll:
                    // Started for result 302 so the page re-renders when the user comes back.
                    startActivityForResult(new Intent(getActivity(), RecentActivity.class), 302);
                    break;
                case R.id.my_message_ll:
                    startActivityForResult(new Intent(getActivity(), MessageActivity.class), 302);
                    break;
                case R.id.my_wallet_ll:
                    startActivity(new Intent(getActivity(), MyWalletActivity.class));
                    break;
                case R.id.my_order_ll:
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class), 302);
                    break;
                case R.id.my_promotion_ll:
                    startActivity(new Intent(getActivity(), PromotionActivity.class));
                    break;
                case R.id.my_shop_ll:
                    // The shop entry only issues a request; what opens next is decided by the
                    // reply.
                    presenter.loadAuthorStats();
                    break;
                case R.id.my_invite_ll:
                case R.id.mine_invite_friends:
                    startActivity(new Intent(getActivity(), InvitationActivity.class));
                    break;
                case R.id.contact_ll:
                    // With no configured "call_us" value the dialog shows a number from string
                    // resources; the dialled number comes from phoneNumber instead.
                    if (TextUtils.isEmpty(callUsNumber)) {
                        callUsNumber = getActivity().getResources().getString(R.string.call_us_number);
                    }
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), callUsNumber);
                    dialog.setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                            // Confirming checks the call permission, then dials or asks for it.
                            locationPermissionsTask();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.help_ll:
                    // Without a configured "help_center" URL, the help route under the web base
                    // URL is used.
                    if (TextUtils.isEmpty(helpCenterUrl)){
                        helpCenterUrl = ApiUrls.getWebBaseUrl() + "wx/?#/help";
                    }
                    Intent intent = new Intent(getActivity(), BaseWebView.class);
                    intent.putExtra("url", helpCenterUrl);
                    startActivity(intent);
                    break;
                case R.id.live_activity_ll:
                    // A second isAnchor check here, because the row is a view that can be clicked
                    // even if its visibility was never updated.
                    if (user.getIsAnchor() == 1) {
                        // The first live shows an agreement first; agreeing clears the flag, so
                        // later clicks skip straight to the permission check.
                        if (AppPreferences.getInstance().isFirstLive()){
                            AgreementDialog agreementDialog = new AgreementDialog(getActivity());
                            agreementDialog.show();
                            agreementDialog.setListener(new AgreementDialog.OnAgreeListener() {
                                @Override
                                public void onAgree() {
                                    AppPreferences.getInstance().clearFirstLive();
                                    checkWriteStoragePermission();
                                    agreementDialog.dismiss();
                                }
                            });
                        }else {
                            checkWriteStoragePermission();
                        }
                    } else {
                        ToastUtils.showShort("您不是主播，请联系管理员");
                    }
                    break;
                case R.id.join_in_ll:
                    Intent intent1 = new Intent(getActivity(), BaseWebView.class);
                    intent1.putExtra("url", ApiUrls.getWebBaseUrl()+"shop/?#/index/recommend");
                    startActivity(intent1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        eventBus.unregister(this);

    }

    @Override
    public void onEvent(final ResultInfo result) {
        super.onEvent(result);
        // Rendering is posted to the UI thread so the event can come from any thread;
        // getActivity() must be non-null when the event arrives.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only result codes 1 and 8 refresh the page; signed in reloads account data,
                // signed out renders the empty state.
                if (result.getCode() == 1 || result.getCode() == 8) {
                    if (AppPreferences.getInstance().getCurrentUser() != null) {
                        presenter.loadAuthorCourses((int) AppPreferences.getInstance().getUserId());
                    } else {
                        updateUserInfo(null);
                    }
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the activity's shared ImmersionBar is set
        // back to dark status-bar text.
        if (!hidden) {
            if (mainActivity != null) {
                immersionBar = mainActivity.getImmersionBar();
                if (immersionBar != null) {
                    immersionBar.statusBarDarkFont(true)
                            .keyboardEnable(false).init();
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this overload binds; newer versions bind through onAttach(Context).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindActivity(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the results to EasyPermissions is what dispatches onPermissionsGranted/Denied
        // and re-runs the annotated methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void initData() {

        // Pads the title bar under the status bar; listeners are set after the first load has been
        // started.
        ImmersionBar.setTitleBar(getActivity(), bar);
        loadUserData();
        setListeners();
    }

    @Override
    public void initViews(View view) {
        // Creates the presenter here, before initData can call loadUserData, and depends on
        // mainActivity already bound in onAttach.
        eventBus.register(this);
        presenter = new MineApi(this);
        addPresenter(presenter);
        immersionBar = mainActivity.getImmersionBar();
        immersionBar.statusBarDarkFont(true)
                .keyboardEnable(false).init();
    }
}
