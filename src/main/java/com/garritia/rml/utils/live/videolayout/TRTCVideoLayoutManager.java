/*
 * Lays out up to four video slots inside a RelativeLayout. List position 0 fills the screen, and
 * the used slots after it are stacked as small windows down the right edge. allocCloudVideoView
 * claims the first free slot, and recyclerCloudViewView frees one and moves it to the end of the
 * list. When the full-screen slot is freed, the next used slot is promoted into its place.
 * Clicking a small window swaps it with the full-screen one. Every change ends in updateLayout,
 * which derives sizes and positions purely from list order, so the list order is the single source
 * of truth.
 */
package com.garritia.rml.utils.live.videolayout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播画面布局：第一个画面全屏，其余为右侧小窗；点击小窗与全屏画面互换。
 * 每个画面带音量条、网络质量和“无画面”提示。
 */
public class TRTCVideoLayoutManager extends RelativeLayout {

    /**
     * Fixes how many entities are created; allocation returns null once all of them hold a user.
     */
    private static final int MAX_USER = 4;

    /**
     * Order matters: index 0 is the full-screen slot, and freed slots are kept at the end so that
     * used ones occupy the front positions.
     */
    private final List<TRTCLayoutEntity> mLayoutEntityList = new ArrayList<>();
    private BigScreenListener bigScreenListener;
    private int smallMargin;

    public TRTCVideoLayoutManager(Context context) {
        this(context, null);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        smallMargin = dp(10);
        // All views are built once and kept; freeing a slot only hides and resets it.
        for (int i = 0; i < MAX_USER; i++) {
            TRTCLayoutEntity entity = new TRTCLayoutEntity();
            entity.index = i;
            entity.layout = new VideoItemLayout(context);
            entity.layout.setVisibility(GONE);
            entity.layout.setOnClickListener(new ItemClickListener(entity));
            mLayoutEntityList.add(entity);
        }
        // 全屏画面放在最底层
        for (int i = 0; i < MAX_USER; i++) {
            // Children are added in list order, so slot 0 is drawn first and lies beneath the
            // small windows.
            addView(mLayoutEntityList.get(i).layout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBigScreenListener(BigScreenListener bigScreenListener) {
        this.bigScreenListener = bigScreenListener;
    }

    public List<TRTCLayoutEntity> getmLayoutEntityList() {
        return mLayoutEntityList;
    }

    public TXCloudVideoView findCloudViewView(String userId, int streamType) {
        TRTCLayoutEntity entity = findEntity(userId, streamType);
        return entity == null ? null : entity.layout.videoView;
    }

    /**
     * 为用户分配一个空闲画面，已分配的直接返回；没有空位返回 null
     */
    public TXCloudVideoView allocCloudVideoView(String userId, int streamType) {
        if (userId == null) {
            return null;
        }
        // A user and stream type that already own a slot get the same view back, which makes
        // repeated calls idempotent.
        TRTCLayoutEntity entity = findEntity(userId, streamType);
        if (entity != null) {
            return entity.layout.videoView;
        }
        // Because freed slots are moved to the end, the first empty entry found is the earliest
        // free position. A user with both main and sub streams takes two slots.
        for (TRTCLayoutEntity item : mLayoutEntityList) {
            if (TextUtils.isEmpty(item.userId)) {
                item.userId = userId;
                item.streamType = streamType;
                // Clears any "no video", quality or volume state left over from the slot's
                // previous user.
                item.layout.reset();
                item.layout.setVisibility(VISIBLE);
                updateLayout();
                return item.layout.videoView;
            }
        }
        return null;
    }

    /**
     * 回收画面；回收的是全屏画面时，把下一个在用的画面换到全屏
     */
    public void recyclerCloudViewView(String userId, int streamType) {
        TRTCLayoutEntity entity = findEntity(userId, streamType);
        if (entity == null) {
            return;
        }
        // The empty user id is what allocCloudVideoView and updateLayout treat as a free slot.
        entity.userId = "";
        entity.streamType = -1;
        entity.layout.reset();
        entity.layout.setVisibility(GONE);
        int index = mLayoutEntityList.indexOf(entity);
        // When the full-screen slot is freed, the nearest used small window is swapped into
        // position 0. That swap moves the freed entity to the promoted window's former index.
        if (index == 0) {
            for (int i = 1; i < mLayoutEntityList.size(); i++) {
                if (!TextUtils.isEmpty(mLayoutEntityList.get(i).userId)) {
                    makeFullVideoView(i);
                    break;
                }
            }
        }
        // 空位放到最后，在用的画面依次前移
        mLayoutEntityList.remove(entity);
        mLayoutEntityList.add(entity);
        // Raises the freed slot to the top of the drawing order; it is hidden, so nothing visible
        // changes.
        entity.layout.bringToFront();
        updateLayout();
    }

    /**
     * 把第 index 个画面换到全屏
     */
    public void makeFullVideoView(int index) {
        // Index 0 is already full screen, and out-of-range values are ignored.
        if (index <= 0 || index >= mLayoutEntityList.size()) {
            return;
        }
        TRTCLayoutEntity full = mLayoutEntityList.get(0);
        TRTCLayoutEntity target = mLayoutEntityList.get(index);
        // Swaps the two list positions; updateLayout will then give the target full size and the
        // old full-screen slot the target's small position.
        mLayoutEntityList.set(0, target);
        mLayoutEntityList.set(index, full);
        // 全屏画面放在最底层，小窗在其上
        removeView(target.layout);
        addView(target.layout, 0);
        updateLayout();
    }

    /**
     * 更新画面状态：没有视频时显示提示
     */
    public void updateVideoStatus(String userId, boolean hasVideo) {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            // Matches on user id alone, so a user's main and sub stream slots both change.
            if (!TextUtils.isEmpty(entity.userId) && entity.userId.equals(userId)) {
                entity.layout.setHasVideo(hasVideo);
            }
        }
    }

    /**
     * quality：0 未知，1 最好 … 6 不可用
     */
    public void updateNetworkQuality(String userId, int quality) {
        if (userId == null) {
            return;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (userId.equals(entity.userId)) {
                entity.layout.setNetworkQuality(quality);
            }
        }
    }

    public void updateAudioVolume(String userId, int volume) {
        if (userId == null) {
            return;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            if (userId.equals(entity.userId)) {
                // The bar's maximum is 100, so volume is expected on a 0 to 100 scale.
                entity.layout.volumeBar.setProgress(volume);
            }
        }
    }

    public void showAllAudioVolumeProgressBar() {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            entity.layout.volumeBar.setVisibility(VISIBLE);
        }
    }

    public void hideAllAudioVolumeProgressBar() {
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            entity.layout.volumeBar.setVisibility(GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so that the new layout params are applied after the current layout pass, when
        // getWidth and getHeight already report the new size.
        post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    /**
     * 第一个画面全屏，其余在用的画面从上到下排在右侧
     */
    private void updateLayout() {
        int width = getWidth();
        int height = getHeight();
        // Before the first measure the size is 0; onSizeChanged runs the layout again once real
        // dimensions exist.
        if (width == 0 || height == 0) {
            return;
        }
        // A small window is a quarter of the width with a 3:4 (portrait) or 4:3 (landscape) shape.
        // For example, 1080x1920 gives 270x360 windows starting 384 px from the top.
        int smallWidth = width / 4;
        int smallHeight = width > height ? smallWidth * 3 / 4 : smallWidth * 4 / 3;
        int top = height / 5;
        int small = 0;
        for (int i = 0; i < mLayoutEntityList.size(); i++) {
            TRTCLayoutEntity entity = mLayoutEntityList.get(i);
            RelativeLayout.LayoutParams params;
            if (i == 0) {
                params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(smallWidth, smallHeight);
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(ALIGN_PARENT_TOP);
                params.rightMargin = smallMargin;
                // The n-th used small window sits n steps of (height plus margin) below the start.
                // With a 30 px margin, the windows in the example above start at 384 and 774.
                params.topMargin = top + small * (smallHeight + smallMargin);
                // Only used slots advance the counter. A free slot is given the next position but
                // stays GONE, so no gap is left on screen.
                if (!TextUtils.isEmpty(entity.userId)) {
                    small++;
                }
            }
            entity.layout.setLayoutParams(params);
        }
    }

    private TRTCLayoutEntity findEntity(String userId, int streamType) {
        if (userId == null) {
            return null;
        }
        for (TRTCLayoutEntity entity : mLayoutEntityList) {
            // A slot matches only when both the user id and the stream type match.
            if (userId.equals(entity.userId) && entity.streamType == streamType) {
                return entity;
            }
        }
        return null;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ItemClickListener implements OnClickListener {
        private final TRTCLayoutEntity entity;

        ItemClickListener(TRTCLayoutEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View view) {
            // Looks up the current index, because swaps and recycling move entities around the
            // list. A click on the full-screen slot swaps nothing but still notifies the listener.
            int index = mLayoutEntityList.indexOf(entity);
            if (index > 0) {
                makeFullVideoView(index);
            }
            if (bigScreenListener != null) {
                bigScreenListener.onClickItem(view);
            }
        }
    }

    public static class TRTCLayoutEntity {
        public int index;
        /**
         * The empty id and -1 stream type mark a free slot; recyclerCloudViewView restores these
         * values.
         */
        public String userId = "";
        public int streamType = -1;
        public VideoItemLayout layout;
    }

    public interface BigScreenListener {
        void onClickItem(View view);
    }

    /**
     * 单个画面：视频、无画面提示、网络质量、音量条
     */
    public static class VideoItemLayout extends FrameLayout {

        /**
         * Array index equals the quality value 0 to 6, matching the scale documented on
         * updateNetworkQuality.
         */
        private static final String[] QUALITY_TEXT = {"", "网络极佳", "网络较好", "网络一般", "网络较差", "网络很差", "网络断开"};

        private final TXCloudVideoView videoView;
        private final TextView noVideoText;
        private final TextView qualityText;
        private final ProgressBar volumeBar;

        public VideoItemLayout(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
            videoView = new TXCloudVideoView(context);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            noVideoText = new TextView(context);
            noVideoText.setText("暂无画面");
            noVideoText.setTextColor(Color.WHITE);
            noVideoText.setGravity(Gravity.CENTER);
            noVideoText.setVisibility(GONE);
            addView(noVideoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            qualityText = new TextView(context);
            qualityText.setTextColor(Color.WHITE);
            qualityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LayoutParams qualityParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            qualityParams.gravity = Gravity.TOP | Gravity.START;
            addView(qualityText, qualityParams);

            volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            volumeBar.setMax(100);
            volumeBar.setVisibility(GONE);
            LayoutParams volumeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            volumeParams.gravity = Gravity.BOTTOM;
            addView(volumeBar, volumeParams);
        }

        void reset() {
            setHasVideo(true);
            setNetworkQuality(0);
            volumeBar.setProgress(0);
        }

        void setHasVideo(boolean hasVideo) {
            noVideoText.setVisibility(hasVideo ? GONE : VISIBLE);
        }

        void setNetworkQuality(int quality) {
            // Out-of-range values fall back to entry 0, the same value that reset uses.
            if (quality < 0 || quality >= QUALITY_TEXT.length) {
                quality = 0;
            }
            qualityText.setText(QUALITY_TEXT[quality]);
        }
    }
}
