/*
 * Shows the stored user's avatar and nickname on a second invitation page. It asks an
 * InvitationRequest presenter for a QR ticket and shows the matching image, and a tap on the
 * button saves a JPEG screenshot. The presenter comes from initViews, and initData, onClick and
 * the error path call it, so initViews must run before them. hasQrCode and retryCount are shared
 * by the request callbacks and the click handler. The first gates manual re-requests from the code
 * image, and the second caps automatic retries.
 */
package com.garritia.rml.ui.fragment.invitation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseFragment;
import com.garritia.rml.bean.mine.InvitationInfo;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.ui.activity.invitation.InvitationActivity;
import com.garritia.rml.ui.activity.invitation.InvitationRequest;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.ScreenshotUtils;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.rclayout.RCImageView;

import java.io.File;

public class InvitationSecondFragment extends BaseFragment {

    @BindView(R.id.invitation_second_avatar)
    RCImageView invitation_second_avatar;
    @BindView(R.id.invitation_second_title)
    TextView invitation_second_title;
    @BindView(R.id.invitation_second_phone)
    TextView invitation_second_phone;
    @BindView(R.id.invitation_second_btn)
    ImageView invitation_second_btn;
    @BindView(R.id.invitation_second_code_img)
    ImageView invitation_second_code_img;

    private User currentUser;

    private InvitationRequest presenter;
    private String ticketUrlPrefix = "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=";
    /**
     * False while no code is on screen, which lets a tap on the code image request one; a
     * non-empty ticket sets it true and onDestroyView clears it.
     */
    private boolean hasQrCode = false;
    /**
     * Counts retries after failed QR requests; it returns to 0 only after a non-empty ticket
     * arrives.
     */
    private int retryCount = 0;

    @Override
    protected void onRequestError(int key, Object command, String errorCode, String msg) {
        super.onRequestError(key, command, errorCode, msg);
        // QR code request
        if (key == R.id.create_wechat_qrcode) {
            // From 0, failures at counts 0, 1 and 2 retry and the failure at 3 stops, so up to
            // four requests are sent; since it stays at 3, any later failure stops immediately.
            if (retryCount == 3) {
                hasQrCode = false;
                invitation_second_code_img.setImageResource(R.drawable.invitation_code_empty);
                ToastUtils.showShort(msg);
            } else {
                retryCount ++;
                presenter.loadLastAuthorData();
            }
        }
    }

    @Override
    protected void onRequestSuccess(int key, Object object, String msg) {
        super.onRequestSuccess(key, object, msg);
        // QR code request
        if (key == R.id.create_wechat_qrcode) {
            InvitationInfo infoBO = (InvitationInfo) object;
            // A missing body or empty ticket shows the placeholder and leaves the image tappable
            // for another request.
            if (infoBO == null || TextUtils.isEmpty(infoBO.getTicket())) {
                hasQrCode = false;
                invitation_second_code_img.setImageResource(R.drawable.invitation_code_empty);
            } else {
                hasQrCode = true;
                // The ticket goes unchanged after the fixed prefix to form the image address.
                String ticketUrl = ticketUrlPrefix + infoBO.getTicket();
                ImageLoader.loadImageWithPlaceholder(invitation_second_code_img, ticketUrl, R.drawable.invitation_code_empty);
                retryCount = 0;
            }
        }
    }

    /**
     * Bound only when the host is an InvitationActivity; if null, onClick skips hiding and
     * restoring the side images and uses 0 as the height.
     */
    InvitationActivity activity;

    protected void bindActivity(Context activity) {
        if (activity instanceof InvitationActivity) {
            this.activity = (InvitationActivity) activity;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        currentUser = AppPreferences.getInstance().getCurrentUser();
        switch (v.getId()) {
            case R.id.invitation_second_btn:
                try {
                    int statusBarHeight = 0;
                    // The side images are made invisible so they do not appear in the capture;
                    // without a bound activity the height passed on stays 0.
                    if (activity != null && activity.getLeftImage() != null && activity.getRightImage() != null) {
                        activity.getLeftImage().setVisibility(View.INVISIBLE);
                        activity.getRightImage().setVisibility(View.INVISIBLE);
                        statusBarHeight = activity.getActionBarHeight();
                    }
                    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), DateUtils
                            .formatNowCompact() + ".jpg");
                    Bitmap bitmap = ScreenshotUtils.takeScreenshot(getActivity(), statusBarHeight);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    //压缩切图
                    boolean isSuccess = ImageUtils.save(bitmap, f, Bitmap.CompressFormat.JPEG, true);
                    // The true argument to ImageUtils.save recycles the bitmap once written; the
                    // toast with the saved path appears only on success.
                    if (isSuccess) {
                        ToastUtils.showShort("截图已保持至 " + f.getAbsolutePath());
                    }
                } catch (Exception e) {
                    // Errors from capturing or writing are just logged, and execution continues to
                    // the restore step.
                    e.printStackTrace();
                }
                // Sits outside the try block so the side images reappear even after a failure.
                if (activity != null && activity.getLeftImage() != null && activity.getRightImage() != null) {
                    activity.getLeftImage().setVisibility(View.VISIBLE);
                    activity.getRightImage().setVisibility(View.VISIBLE);
                }
                break;
            case R.id.invitation_second_code_img:
                // No request is sent while a code is shown or the initial load is still marked as
                // pending.
                if (!hasQrCode) {
                    presenter.loadLastAuthorData();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasQrCode = false;
    }

    @Override
    public void initData() {
        // Marked true before requesting so taps don't stack extra requests; when no user is stored
        // nothing is requested and taps stay ignored.
        hasQrCode = true;
        if (AppPreferences.getInstance().getCurrentUser() != null) {
            currentUser = AppPreferences.getInstance().getCurrentUser();

            ImageLoader.loadImageWithPlaceholder(invitation_second_avatar, currentUser.getHeadimgurl(), R.drawable.default_header);
            invitation_second_title.setText(currentUser.getNickname());
            if (!TextUtils.isEmpty(currentUser.getPhoneNumber())) {
                invitation_second_phone.setText(currentUser.getPhoneNumber());
                invitation_second_phone.setVisibility(View.GONE);
            } else {
                invitation_second_phone.setVisibility(View.GONE);
            }
            presenter.loadLastAuthorData();
        }

        invitation_second_btn.setOnClickListener(this);
        invitation_second_code_img.setOnClickListener(this);
    }

    @Override
    public void initViews(View rootView) {
        currentUser = AppPreferences.getInstance().getCurrentUser();

        // Added to the base fragment's presenters and kept for initData, retries and taps.
        InvitationRequest request = new InvitationRequest(this);
        addPresenter(request);
        presenter = request;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 binding happens here; on 23 and later the Context overload handles it.
        if (Build.VERSION.SDK_INT < 23) {
            bindActivity(activity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invitation_second;
    }
}
