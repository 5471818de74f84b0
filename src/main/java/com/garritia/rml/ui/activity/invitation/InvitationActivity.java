/*
 * Shows three invitation pages in a pager with left and right arrow buttons, and turns the title
 * bar's right button into a capture-and-share action. initData creates the empty fragment list and
 * initListeners fills it, so initData has to run first. The pager, the page-change listener and
 * onClick all bound their work by the size of that list. When no user is logged in, the share
 * button opens the WeChat login screen. Otherwise it hides the arrows, captures the screen, saves
 * it as a JPEG in the public Pictures directory and opens a share dialog with the bitmap and the
 * file path.
 */
package com.garritia.rml.ui.activity.invitation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ImageUtils;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.activity.login.WXLoginActivity;
import com.garritia.rml.ui.fragment.invitation.InvitationFirstFragment;
import com.garritia.rml.ui.fragment.invitation.InvitationSecondFragment;
import com.garritia.rml.ui.fragment.invitation.InvitationThirdFragment;
import com.garritia.rml.utils.ScreenshotUtils;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.NoScrollViewpager;
import com.garritia.rml.view.dialog.ImageShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InvitationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.invitation_viewpager)
    NoScrollViewpager invitation_viewpager;
    @BindView(R.id.left_img)
    ImageView left_img;
    @BindView(R.id.right_img)
    ImageView right_img;
    @BindView(R.id.action_bar_rl)
    LinearLayout action_bar_rl;
    /**
     * Created empty in initData and filled in initListeners. Its size sets the page count and
     * decides which arrows are visible on the last page.
     */
    private List<Fragment> fragments;
    FragmentPagerAdapter pagerAdapter;

    @Override
    public void initViews() {
        setContentView(R.layout.act_invitation);
    }

    @Override
    public void initListeners() {
        // The order of insertion is the page order. These calls need fragments to be non-null, so
        // initData must already have run.
        fragments.add(new InvitationFirstFragment());
        fragments.add(new InvitationSecondFragment());
        fragments.add(new InvitationThirdFragment());
        // The adapter hands back the same fragment instances that are held in the list, and it
        // uses the list index as the page position.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

        };

        invitation_viewpager.setAdapter(pagerAdapter);
        left_img.setOnClickListener(this);
        right_img.setOnClickListener(this);
        // The pager starts on page 0, so the left arrow starts hidden. The right arrow keeps its
        // layout visibility.
        invitation_viewpager.setCurrentItem(0);
        left_img.setVisibility(View.INVISIBLE);
        invitation_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three pages, position 0 hides only the left arrow, position 1 shows both
                // arrows, and position 2 (size - 1) hides only the right arrow.
                if (position == 0) {
                    left_img.setVisibility(View.INVISIBLE);
                } else {
                    left_img.setVisibility(View.VISIBLE);
                }
                if (position == fragments.size() - 1) {
                    right_img.setVisibility(View.INVISIBLE);
                } else {
                    right_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        initTitleBar(R.id.title, R.mipmap.back_icon, R.string.invite_friends, R.mipmap.invitation_share_img);
        fragments = new ArrayList<>();
    }

    /**
     * Reads the measured height, which is 0 until the action bar has been laid out.
     */
    public int getActionBarHeight() {
        return action_bar_rl.getHeight();
    }

    public ImageView getLeftImage() {
        return left_img;
    }

    public ImageView getRightImage() {
        return right_img;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                // These guards stop the arrows from moving the pager before the first page or past
                // the last one.
                if (invitation_viewpager.getCurrentItem() > 0)
                    invitation_viewpager.setCurrentItem(invitation_viewpager.getCurrentItem() - 1);
                break;
            case R.id.right_img:
                if (invitation_viewpager.getCurrentItem() < fragments.size() - 1)
                    invitation_viewpager.setCurrentItem(invitation_viewpager.getCurrentItem() + 1);
                break;
            case R.id.tb_right://截图
                // Without a current user the screen is not captured at all; the login screen opens
                // instead.
                if (AppPreferences.getInstance().getCurrentUser() == null) {//用户没有登录
                    Intent intent = new Intent(this, WXLoginActivity.class);
                    startActivity(intent);
                } else {
                    // The arrows are hidden before the capture so they do not appear in the image.
                    // They are shown again after the dialog opens, or if the capture fails.
                    left_img.setVisibility(View.INVISIBLE);
                    right_img.setVisibility(View.INVISIBLE);
                    try {
                        // The file name comes from the current time formatted by DateUtils, with
                        // ".jpg" added.
                        File imageFile = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), DateUtils.formatNowCompact() + ".jpg");
                        // The action bar height is handed to the screenshot helper along with the
                        // activity.
                        Bitmap bitmap = ScreenshotUtils.takeScreenshot(this, action_bar_rl.getHeight());
                        if (!imageFile.exists()) {
                            imageFile.createNewFile();
                        }
                        ImageUtils.save(bitmap, imageFile, Bitmap.CompressFormat.JPEG, false);

                        // The dialog gets both the in-memory bitmap and the saved file's absolute
                        // path.
                        ImageShareDialog imageShareDialog = new ImageShareDialog(this, bitmap, imageFile.getAbsolutePath());
                        imageShareDialog.show();
                        left_img.setVisibility(View.VISIBLE);
                        right_img.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        int position = invitation_viewpager.getCurrentItem();
                        left_img.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                        right_img.setVisibility(position == fragments.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                    }
                }
                break;
        }
    }
}
