/*
 * Prepares and starts a live broadcast with the camera preview behind the controls. The user sets
 * a title, a cover image, a start time, an optional charge and the screen orientation. liveType
 * sets the mode: 1 means an existing teaser opened from the intent with its fields locked, and 0
 * means a new live. The begin button checks the inputs and then calls createLive or updateLive on
 * LiveApiRequest. Results come back through onRequestSuccess and onRequestError, keyed by request
 * id. A begin-live result stores the room and live ids. A non-empty user signature, with both ids
 * set, stops the camera and opens LiveHostActivity.
 */
package com.garritia.rml.ui.activity.live;

import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.drarotor.library.model.ApiUrls;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseTakePhotoActivity;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.ui.activity.live.picker.LiveApiRequest;
import com.garritia.rml.ui.activity.live.picker.LiveCoverPicker;
import com.garritia.rml.ui.activity.live.picker.PickerListener;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.utils.live.CameraHelper;
import com.garritia.rml.utils.live.PushTexureView;
import com.garritia.rml.view.rclayout.RCImageView;
import com.garritia.rml.view.roundedimage.bean.FileData;

import java.util.Date;
import java.util.List;

import org.devio.takephoto.model.TResult;

public class PushLiveActivity extends BaseTakePhotoActivity implements PickerListener {

    @BindView(R.id.live_push_colse_iv)
    ImageView live_push_colse_iv;
    @BindView(R.id.live_push_camera_switch_iv)
    ImageView live_push_camera_switch_iv;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.live_push_room_img)
    RCImageView live_push_room_img;
    @BindView(R.id.live_push_time)
    TextView live_push_time;
    @BindView(R.id.live_push_begin)
    RoundTextView live_push_begin;
    /**
     * Null while the activity is paused. It is rebuilt in onResume for whichever camera
     * frontCamera names.
     */
    private PushTexureView preview;
    /**
     * Flipped by the switch button, used when the preview is rebuilt and passed to the host
     * activity as live_Camera.
     */
    private boolean frontCamera = true;
    /**
     * Empty until an upload succeeds, and reset to empty when an upload fails. The begin button
     * refuses to continue while it is empty.
     */
    private String coverUrl = "";
    /**
     * Holds seconds, not milliseconds (see onDateSelected). A value of 0 means no time has been
     * picked and blocks the begin button.
     */
    private long noticeStartTime = 0L;
    private LiveApiRequest livePresenter;
    private LiveCoverPicker photoPresenter;
    private LiveInfo liveInfo;
    @BindView(R.id.live_push_title)
    EditText live_push_title;
    private int liveType;// 1 为 创建直播预告，0为直接创建直播
    private int liveId;
    private String title;
    @BindView(R.id.live_revoke_push_teaser)
    RoundTextView live_revoke_push_teaser;
    /**
     * Set by onDateSelected, and forced to true after the teaser is revoked. When liveType is 0 it
     * picks updateLive over createLive.
     */
    private boolean scheduled = false;//是否在一分钟后直播
    private boolean chargeEnabled = false;//是否收费
    @BindView(R.id.push_charge_et)
    EditText push_charge_et;
    /**
     * The entered amount times 100. It is filled in only when charging is on at the moment the
     * begin button is pressed.
     */
    private double chargeAmount;
    /**
     * Comes from the begin-live response. Like liveId, it must be non-zero before the host screen
     * opens.
     */
    private int roomId;
    @BindView(R.id.live_push_charge)
    ImageView live_push_charge;//收不收费
    @BindView(R.id.push_ischarge_ll)
    LinearLayout push_ischarge_ll;//收费设置
    @BindView(R.id.live_switch_direction_iv)
    ImageView live_switch_direction_iv;//横竖屏切换
    private int screenState = 0;//0：竖屏，1：横屏
    /**
     * resumed and cameraInited let the preview be built once, whichever of initPreview and
     * onResume sees the other's flag already set.
     */
    private boolean resumed = false;//当前界面是否运行在前台
    private boolean cameraInited = false;//是否初始化过了

    @Override
    public void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_push);
    }

    private void initPreview() {
        cameraInited = true;
        // The usual order is initVariables before onResume, so this branch usually does nothing
        // and onResume builds the preview.
        if (!resumed) {
            //后台不加载，返回的时候加载
        } else {//加载
            preview = new PushTexureView(this, Camera.CameraInfo.CAMERA_FACING_FRONT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inserting at index 0 places the preview beneath every other child of rootView, so
            // the controls are drawn on top of it.
            rootView.addView(preview, 0, layoutParams);
        }
    }

    private void bindClickListeners() {
        live_push_colse_iv.setOnClickListener(this);
        live_push_camera_switch_iv.setOnClickListener(this);
        live_push_room_img.setOnClickListener(this);
        live_push_time.setOnClickListener(this);
        live_push_begin.setOnClickListener(this);
        live_revoke_push_teaser.setOnClickListener(this);
        live_push_charge.setOnClickListener(this);
        live_switch_direction_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        bindClickListeners();
        //动态设置缩放比例
        int width = (int) (ScreenUtils.getScreenWidth() / 2.8);
        int height = (int) ((ScreenUtils.getScreenWidth() / 3) / 1.5);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        live_push_room_img.setLayoutParams(param);
        // Teaser mode shows the intent's cover, title and time, locks the title and charge fields
        // and shows the revoke button.
        if (liveType == 1) {//直播预告
            ImageLoader.loadImageWithDefault(live_push_room_img, coverUrl);
            live_push_title.setText(title);
            live_push_time.setText(DateUtils.formatDateTimeMinutes(noticeStartTime));

            live_push_begin.getDelegate().setBackgroundColor(getResources().getColor(R.color.bt_red));
            live_revoke_push_teaser.setVisibility(View.VISIBLE);
            live_push_title.setEnabled(false);
            push_charge_et.setEnabled(false);
        } else {//直接直播
            live_push_time.setText("直播时间：请点击选择");
            live_push_begin.getDelegate().setBackgroundColor(getResources().getColor(R.color.bt_default));
            live_push_begin.setText(getResources().getString(R.string.live_begin_remind));
            live_revoke_push_teaser.setVisibility(View.GONE);
            live_push_title.setEnabled(true);
            push_charge_et.setEnabled(true);
        }
    }

    @Override
    public void initVariables() {
        super.initVariables();
        // A missing "type" extra means 0, a direct live. The other extras are read only in teaser
        // mode.
        liveType = getIntent().getIntExtra("type", 0);
        screenState = 0;
        if (liveType == 1) {
            liveId = getIntent().getIntExtra("liveId", 0);
            coverUrl = getIntent().getStringExtra("coverUrl");
            title = getIntent().getStringExtra("title");
            noticeStartTime = getIntent().getLongExtra("noticeStartTime", 0);
            screenState = getIntent().getIntExtra("screenState", 0);
        }
        initPreview();
        // The request object is registered through addPresenter and kept as livePresenter. This
        // activity implements PickerListener, whose onPhotosSelected and onDateSelected receive
        // what the cover picker produces.
        LiveApiRequest apiRequest = new LiveApiRequest(this, this);//初始化网络请求类
        addPresenter(apiRequest);
        livePresenter = apiRequest;
        photoPresenter = new LiveCoverPicker(this, this, this);
    }

    @Override
    protected void onRequestError(int requestCode, Object resultCode, String message, String errorData) {
        super.onRequestError(requestCode, resultCode, message, errorData);
        switch (requestCode) {
            case R.id.get_uploadimgs:
                ToastUtils.showShort(errorData);
                coverUrl = "";
                break;
            case R.id.post_begin_live:
                ToastUtils.showShort(errorData);
                break;
            case R.id.post_create_live:
                ToastUtils.showShort(errorData);
                break;
            case R.id.post_generate_user_sigforlive:
                ToastUtils.showShort(errorData);
                break;
            case R.id.post_update_live://取消提醒
                ToastUtils.showShort(errorData);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object resultCode, String errorCode) {
        super.onRequestSuccess(requestCode, resultCode, errorCode);
        switch (requestCode) {
            case R.id.get_uploadimgs:
                // Only the first returned file is used, and its URL is FILE_URL plus its uri. An
                // empty or null list, or an empty uri, keeps the previous cover.
                List<FileData> urls = (List<FileData>) resultCode;
                if (urls != null && urls.size() > 0 && urls.get(0) != null && !TextUtils.isEmpty(urls.get(0).getUri())) {
                    Log.e("图片上传", urls.toString() + "===>");
                    Log.e("图片", urls.get(0).toString() + "===>");
                    ImageLoader.loadImageWithDefault(live_push_room_img, ApiUrls.FILE_URL + urls.get(0).getUri());
                    coverUrl = ApiUrls.FILE_URL + urls.get(0).getUri();
                }
                break;
            case R.id.post_begin_live:
                // A null result only shows a toast and leaves roomId and liveId unchanged.
                liveInfo = (LiveInfo) resultCode;//成功
                if (liveInfo != null) {
                    roomId = liveInfo.getRoomId();
                    liveId = liveInfo.getId();
                    livePresenter.loadAuthorLives();
                } else {
                    ToastUtils.showShort("没有检测到房间信息，请联系管理员或刷新重试");
                }

                break;
            case R.id.post_update_live://取消提醒
                // Switches back to direct mode with scheduled set to true. The next begin press
                // therefore sends updateLive, and the inputs are unlocked again.
                liveType = 0;
                ToastUtils.showShort(getResources().getString(R.string.live_cancel_tips));
                scheduled = true;
                live_push_begin.setText(getString(R.string.live_begin_remind));
                live_push_begin.getDelegate().setBackgroundColor(getResources().getColor(R.color.bt_default));
                live_revoke_push_teaser.setVisibility(View.GONE);
                live_push_title.setEnabled(true);
                push_charge_et.setEnabled(true);
                break;
            case R.id.post_create_live://发布直播预告
                // The teaser is stored: its id becomes liveId, the mode becomes 1 and the title
                // and charge inputs are locked.
                BaseInfo baseInfo = (BaseInfo) resultCode;
                if (baseInfo != null && baseInfo.getLive() != null) {
                    ToastUtils.showShort("直播预告发布成功！");
                    liveInfo = baseInfo.getLive();
                    liveId = liveInfo.getId();
                    liveType = 1;
                    live_push_begin.setText(getString(R.string.live_begin_now));
                    live_push_begin.getDelegate().setBackgroundColor(getResources().getColor(R.color.bt_red));
                    live_revoke_push_teaser.setVisibility(View.VISIBLE);
                    live_push_title.setEnabled(false);
                    push_charge_et.setEnabled(false);
                }
                break;
            case R.id.post_generate_user_sigforlive:
                String userSig = (String) resultCode;
                // An empty signature stops here before the room ids are checked.
                if (TextUtils.isEmpty(userSig)) {
                    ToastUtils.showShort("没有用户信息，请联系管理员或刷新重试");
                    return;
                }
                if (roomId == 0 || liveId == 0) {
                    ToastUtils.showShort("没有检测到房间信息，请联系管理员或刷新重试");
                } else {
                    // The camera is stopped before LiveHostActivity starts, and finish removes
                    // this screen from the back stack.
                    CameraHelper.get().stopCamera();
                    Intent intent = new Intent(this, LiveHostActivity.class);
                    intent.putExtra("userInfo", String.valueOf(AppPreferences.getInstance().getUserId()));//userId
                    intent.putExtra("user_sig", userSig);
                    intent.putExtra("live_info", liveInfo);
                    intent.putExtra("liveId", liveId);
                    intent.putExtra("room_id", roomId);
                    //比较当前时间与开播时间的差值
                    intent.putExtra("live_start_time", DateUtils.diffSeconds(new Date().getTime() / 1000, liveInfo.getStartTime()));
                    intent.putExtra("live_Camera", frontCamera);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onTakeSuccess(TResult result) {
        super.onTakeSuccess(result);
        //拍照和选照
        Log.e("图片", result.toString() + "===>");
        Log.e("图片", result.getImages().get(0).getCompressPath() + "===>");
        // The taken images are passed on to the cover picker.
        photoPresenter.onPhotosTaken(result.getImages());
    }

    @Override
    public void onTakeCancel() {
        super.onTakeCancel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // In teaser mode, taps on the cover, the time or the charge toggle only show a hint to
        // revoke the teaser first.
        if (liveType == 1 && (v.getId() == R.id.live_push_room_img || v.getId() == R.id.live_push_time || v.getId() == R.id.live_push_charge)) {//直播预告状态下
            ToastUtils.showShort("如果需要修改直播预告，您需要先进行撤销直播预告操作");
            return;
        }
        switch (v.getId()) {
            case R.id.live_push_colse_iv:
                finish();
                break;
            case R.id.live_push_camera_switch_iv:
                if (frontCamera) {
                    frontCamera = false;
                } else {
                    frontCamera = true;
                }
                preview.switchCamera();
                break;
            case R.id.live_push_room_img:
                if (liveType != 1) {
                    photoPresenter.showPickDialog(getTakePhoto());
                }
                break;
            case R.id.live_push_time://选择时间
                if (liveType != 1) {
                    photoPresenter.showDatePicker();
                }
                break;
            case R.id.live_push_begin://开播
                if (AppPreferences.getInstance().getCurrentUser() == null) {
                    //去微信第三方登录
                    Intent intent = new Intent(this, WXLoginActivity.class);
                    startActivity(intent);
                } else {
                    // The checks run in order: title, cover, time, then the charge amount. The
                    // first one that fails shows a toast and returns without sending anything.
                    if (TextUtils.isEmpty(live_push_title.getText().toString())) {
                        ToastUtils.showShort("请填写直播标题");
                        return;
                    }
                    title = live_push_title.getText().toString();
                    if (TextUtils.isEmpty(coverUrl)) {
                        ToastUtils.showShort("请设置直播封面");
                        return;
                    }
                    if (noticeStartTime == 0) {
                        ToastUtils.showShort("请设置直播时间");
                        return;
                    }
                    if (chargeEnabled) {//收费
                        if (TextUtils.isEmpty(push_charge_et.getText().toString())) {
                            ToastUtils.showShort("请设置收费标准");
                            return;
                        } else {
                            // The amount is multiplied by 100, so "12.5" becomes 1250.0. Text that
                            // is not a number is answered like an empty field.
                            try {
                                // Text that is not a number throws NumberFormatException, which is
                                // caught below.
                                chargeAmount = Double.valueOf(push_charge_et.getText().toString()) * 100;
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort("请设置收费标准");
                                return;
                            }
                        }
                    }
                    // If liveType is 1, createLive gets the teaser's liveId. If liveType is 0 and
                    // scheduled is true, updateLive is sent. If liveType is 0 and scheduled is
                    // false, createLive gets 0.
                    if (liveType == 1) {//直播预告,那就开播吧
                        livePresenter.createLive(liveId, title, coverUrl, chargeEnabled, chargeAmount, screenState);
                    } else {//直接直播或提醒后开播
                        if (scheduled) {//提醒后开始
                            livePresenter.updateLive(coverUrl, title, noticeStartTime, chargeEnabled, chargeAmount, screenState);
                        } else {//直接直播
                            livePresenter.createLive(0, title, coverUrl, chargeEnabled, chargeAmount, screenState);
                        }
                    }
                }
                break;
            case R.id.live_push_charge://收不收费
                // Each press flips the flag, swaps the icon and shows or hides the row for the
                // charge amount.
                if (chargeEnabled) {//收费
                    chargeEnabled = false;
                    live_push_charge.setImageResource(R.mipmap.push_unopen_img);
                    push_ischarge_ll.setVisibility(View.GONE);
                } else {//收费
                    chargeEnabled = true;
                    live_push_charge.setImageResource(R.mipmap.push_open_img);
                    push_ischarge_ll.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.live_switch_direction_iv://横竖屏切换
                // The chosen orientation is sent as screenState with every create, update and
                // state-change request.
                if (screenState == 0) {//竖屏切换成横屏
                    screenState = 1;//0：竖屏，1：横屏
                    live_switch_direction_iv.setImageResource(R.mipmap.live_land_img);
                    ToastUtils.showShort("横屏直播");
                } else {//横屏切换成竖屏
                    screenState = 0;//0：竖屏，1：横屏
                    live_switch_direction_iv.setImageResource(R.mipmap.live_vertical_img);
                    ToastUtils.showShort("竖屏直播");
                }
                break;
            case R.id.live_revoke_push_teaser:
                // Sends state code 3 for the current liveId, together with the current charge and
                // orientation settings.
                livePresenter.updateLiveState(liveId, 3, chargeEnabled, chargeAmount, screenState);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the cover picker when the activity is destroyed.
        photoPresenter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview is released and removed on every pause, and onResume builds a new one.
        if (preview != null) {
            preview.release();
        }
        rootView.removeView(preview);
        preview = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!cameraInited) {
            //等待初始化完成
        } else {//初始化完成
            // The preview is rebuilt for the current facing, so a camera switch is kept across
            // pause and resume.
            if (frontCamera) {
                preview = new PushTexureView(this, Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                preview = new PushTexureView(this, Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(preview, 0, layoutParams);
        }
    }

    @Override
    public void onPhotosSelected(List<String> photos) {
        livePresenter.uploadImages(photos);
    }

    @Override
    public void onDateSelected(Date selectedDate) {
        // The picker's milliseconds are divided by 1000, so 1,700,000,000,123 ms is stored as
        // 1,700,000,000 s.
        noticeStartTime = selectedDate.getTime() / 1000;
        live_push_time.setText(DateUtils.formatDateTimeMinutes(noticeStartTime));
        // A time in the current minute clears scheduled and the button offers to begin now. Any
        // other time sets scheduled and the button offers a reminder.
        if (DateUtils.isSameMinute(selectedDate)) {//同一分钟
            scheduled = false;
            live_push_begin.setText(getString(R.string.live_begin_now));
            live_push_begin.getDelegate().setBackgroundColor(getResources().getColor(R.color.bt_default));
        } else {
            scheduled = true;
            live_push_begin.setText(getString(R.string.live_begin_remind));
            live_push_begin.getDelegate().setBackgroundColor(getResources().getColor(R.color.bt_default));
        }
    }

    @Override
    public void onTakeFail(TResult result, String msg) {
        super.onTakeFail(result, msg);
    }
}
