/*
 * Binds video rows (type 0) and a loading row (type 2) from VideoTypeInfo items. A video row shows
 * a cover, a numbered title, the duration, a media-type label, a free badge, and a price tag whose
 * text and style depend on purchase status. Taps on the row and on the price tag go to the base
 * adapter's child-click callback. setPlayingPosition sets the playing flag on the stored VideoInfo
 * objects and refreshes the whole list, and convert reads that flag to color the title.
 */
package com.garritia.rml.adapter.video2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.video.VideoInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<VideoTypeInfo, BaseViewHolder> {
    /**
     * Overwritten on every type-0 bind together with the view fields below, so they only describe
     * the last bound row.
     */
    private VideoInfo videoInfo;

    private RoundedImageView coverImage;
    private TextView titleView;
    private TextView durationView;
    private TextView mediaTypeView;
    private TextView priceView;
    private ImageView freeBadge;

    public VideoListAdapter(List<VideoTypeInfo> data) {
        super(data);
        //视频
        addItemType(0, R.layout.item_video);
        //加载圈
        addItemType(2, R.layout.item_loading);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoTypeInfo item) {
        switch (item.getItemType()) {
            case 0:
                videoInfo = item.getVideoInfo();
                coverImage = holder.getView(R.id.video_cover_image);
                freeBadge = holder.getView(R.id.free_badge);
                titleView = holder.getView(R.id.video_title);
                durationView = holder.getView(R.id.duration);
                mediaTypeView = holder.getView(R.id.media_type);
                priceView = holder.getView(R.id.price_view);

                ImageLoader.loadImageWithDefault(coverImage, videoInfo.getCover());

                // Items priced 0 or less hide the price tag entirely. Paid items show either the
                // purchased label with the bg_price_gray_corners background (buyStatus 1) or the
                // unit price with the bg_price_yellow_corners background.
                if (videoInfo.getPrice() > 0) {
                    priceView.setVisibility(View.VISIBLE);
                    // 已购买
                    if (videoInfo.getBuyStatus() == 1) {
                        priceView.setText("已购买");
                        priceView.setTextColor(mContext.getResources().getColor(R.color.FF777777));
                        priceView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_price_gray_corners));
                    } else {
                        priceView.setText("单价格" + videoInfo.getAccuratePrice() + "元");
                        priceView.setTextColor(mContext.getResources().getColor(R.color.FFFF9621));
                        priceView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_price_yellow_corners));
                    }
                } else {
                    priceView.setVisibility(View.GONE);
                }

                // 设置免费标签
                if (videoInfo.getFreeStatus() == 1) {
                    freeBadge.setVisibility(View.VISIBLE);
                } else {
                    freeBadge.setVisibility(View.GONE);
                }

                // 1.设置媒体类型
                if (videoInfo.getMediaType() == 1) {
                    mediaTypeView.setText("视频");
                } else {
                    mediaTypeView.setText("音频");
                }

                // 设置播放状态的textView的外观样式
                if (!TextUtils.isEmpty(videoInfo.getTitle())) {
                    // The number is the adapter position plus one, so the first row reads
                    // "1.title". Since + is left-associative, 0 + 1 is added as ints before "." is
                    // appended, and numbers change only when a row is rebound.
                    titleView.setText(holder.getPosition() + 1 + "." + videoInfo.getTitle());
                    // The playing color is only applied when a title exists; with an empty title,
                    // the text color stays whatever the recycled view last had.
                    if (videoInfo.isPlaying()) {
                        titleView.setTextColor(mContext.getResources().getColor(R.color.FFF01B5B));
                    } else {
                        titleView.setTextColor(mContext.getResources().getColor(R.color.FF8E8E8E));
                    }
                } else {
                    titleView.setText("");
                }

                // The raw total duration is handed unchanged to the player library's stringForTime
                // formatter.
                durationView.setText(CommonUtil.stringForTime(videoInfo.getTotalDuration()));

                // 4.设置监听事件
                holder.addOnClickListener(R.id.video_root_view);
                // The price tag is its own click target, so a listener can tell a tap on the price
                // from a tap on the row by view id.
                holder.addOnClickListener(R.id.price_view);
                break;

            case 2:
                AVLoadingIndicatorView avLoadingIndicatorView = holder.getView(R.id.av_loading_view);
                // The indicator style is chosen by class-name string each time the loading row is
                // bound.
                avLoadingIndicatorView.setIndicator("BallClipRotateIndicator");

                break;
        }

    }

    /**
     * 设置播放位置的视频显示状态
     */
    public void setPlayingPosition(int position) {
        // Exactly one row is marked playing; a position outside the list, such as -1, clears them
        // all. The loading row carries no VideoInfo and is skipped.
        for (int i = 0; i < mData.size(); i++) {
            //播放位置
            if (getData().get(i).getVideoInfo() == null) {
                continue;
            }
            if (position == i) {
                getData().get(i).getVideoInfo().setPlaying(true);
            } else {
                getData().get(i).getVideoInfo().setPlaying(false);
            }
        }

        // A full refresh is needed because the previously playing row is not tracked, so both the
        // old and the new row must be rebound for convert to recolor their titles.
        notifyDataSetChanged();
    }
}
