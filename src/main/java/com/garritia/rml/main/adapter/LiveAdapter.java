/*
 * Binds each live session into a grid cell sized exactly like the course cells, with a cover, a
 * status line, a title and a click. The status line depends on a numeric status code. The adapter
 * does no click handling itself: clicks go to whatever ItemBindListener the owner registers
 * through setItemClickListener.
 */
package com.garritia.rml.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveInfo, BaseViewHolder> {
    private LinearLayout container;
    private RelativeLayout infoLayout;

    /**
     * The listener is read only when a cell is clicked. It may be set after binding, but it has to
     * be set before the first click.
     */
    private ItemBindListener itemClickListener;

    RCImageView coverImage;

    private LinearLayout.LayoutParams containerParams;

    private LinearLayout.LayoutParams infoParams;


    public LiveAdapter(int topicItemAdapter, List<LiveInfo> componentInfoList) {
        super(topicItemAdapter, componentInfoList);
        double width = ScreenUtils.getScreenWidth();
        double height = ScreenUtils.getScreenWidth();
        containerParams = new LinearLayout.LayoutParams((int) (width / 2.12), (int) (height / 2.12 / 1.11));
        double infowidth = ScreenUtils.getScreenWidth();
        double infoheight = ScreenUtils.getScreenWidth();
        infoParams = new LinearLayout.LayoutParams((int) (infowidth / 2.21), (int) (infoheight / 2.21 / 1.7));
    }


    @Override
    protected void convert(final BaseViewHolder helper, final LiveInfo item) {

        container = (LinearLayout) helper.getView(R.id.container);
        container.setLayoutParams(containerParams);

        infoLayout = (RelativeLayout) helper.getView(R.id.info_layout);

        coverImage = (RCImageView) helper.getView(R.id.cover_image);
        infoLayout.setLayoutParams(infoParams);

        ImageLoader.loadImageWithFallback(coverImage, item.getCoverUrl());

        // Status 1 shows a fixed live-now label. Status 0 shows the formatted notice start time
        // followed by a fixed suffix. Any other value clears the line, so a recycled cell shows
        // nothing stale.
        if (item.getStatus() == 1) {
            helper.setText(R.id.count_view, "正在直播");
        } else if (item.getStatus() == 0) {
            helper.setText(R.id.count_view, DateUtils.formatMonthDayTime(item.getNoticeStartTime()) + "直播");
        } else {
            helper.setText(R.id.count_view, "");
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.title_view, item.getTitle());
        } else {
            helper.setText(R.id.title_view, "");
        }


        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // helper.getPosition() is read at click time, so it reports where the cell sits
                // then, not where it was when bound.
                itemClickListener.onItemBind(view, helper.getPosition(), item);

            }
        });

    }

    public void setItemClickListener(ItemBindListener listener) {
        itemClickListener = listener;
    }

}
