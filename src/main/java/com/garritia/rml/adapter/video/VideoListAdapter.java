/*
 * Binds video list rows showing a cover, a title, a media type label, the total duration and the
 * point last watched. Both times go through GSYVideoPlayer's CommonUtil.stringForTime, so they
 * must share the unit it expects. Taps on the row layout are reported to the item-child click
 * listener.
 */
package com.garritia.rml.adapter.video;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.mine.VideoListInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.List;

public class VideoListAdapter extends BaseQuickAdapter<VideoListInfo, BaseViewHolder> {

    /**
     * View fields are reassigned on every bind and refer only to the last row bound.
     */
    private RoundedImageView coverView;
    private TextView titleView;
    private TextView durationView;
    private TextView mediaTypeView;
    private TextView watchTimeView;

    public VideoListAdapter(int itemType, List<VideoListInfo> data) {
        super(itemType, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListInfo item) {
        coverView = helper.getView(R.id.video_list_item_cover);
        titleView = helper.getView(R.id.video_list_item_title);
        durationView = helper.getView(R.id.video_list_item_duration);
        mediaTypeView = helper.getView(R.id.video_list_item_media_type);
        watchTimeView = helper.getView(R.id.video_list_item_watch_time);

        ImageLoader.loadImageWithDefault(coverView, item.getCover());
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }

        // Only media type 1 is labelled video; 0, 2 or any other value is labelled audio.
        if (item.getMediaType() == 1) {
            mediaTypeView.setText("视频");
        } else {
            mediaTypeView.setText("音频");
        }

        durationView.setText(CommonUtil.stringForTime(item.getTotalDuration()));
        // The last-watched label uses the same formatter, so a watch time of 0 shows the
        // formatter's zero time rather than being hidden.
        watchTimeView.setText("上次看到: " + CommonUtil.stringForTime(item.getWatchTime()));

        helper.addOnClickListener(R.id.adapter_video_list_layout);
    }
}
