/*
 * Binds each course into a grid cell showing a cover image, a study count and a title, and makes a
 * click open the video detail screen for that course. The constructor builds two LayoutParams from
 * the screen width once. Every bind reuses those same two objects for the cell container and the
 * info box, so all cells get one shared size.
 */
package com.garritia.rml.main.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.ui.activity.video.VideoDetailActivity;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class CourseAdapter extends BaseQuickAdapter<MainCourseInfo, BaseViewHolder> {

    /**
     * These view fields hold only the views of the row bound last, because convert overwrites them
     * on each call, so they say nothing about any other row.
     */
    private LinearLayout container;
    private RelativeLayout infoLayout;
    RCImageView coverImage;

    private LinearLayout.LayoutParams containerParams;

    private LinearLayout.LayoutParams infoParams;


    public CourseAdapter(int topicDetailAdapter, List<MainCourseInfo> contentInfoList) {
        super(topicDetailAdapter, contentInfoList);
        // Width and height both come from the same ScreenUtils.getScreenWidth() value, so each box keeps a fixed shape.
        // For 1080 the container is 509 x 458 (1080 / 2.12 / 1.11) and the info box is 488 x 287
        // (1080 / 2.21 / 1.7). The int casts truncate.
        double width = ScreenUtils.getScreenWidth();
        double height = ScreenUtils.getScreenWidth();
        containerParams = new LinearLayout.LayoutParams((int) (width / 2.12), (int) (height / 2.12 / 1.11));
        double infowidth = ScreenUtils.getScreenWidth();
        double infoheight = ScreenUtils.getScreenWidth();
        infoParams = new LinearLayout.LayoutParams((int) (infowidth / 2.21), (int) (infoheight / 2.21 / 1.7));
    }

    @Override
    protected void convert(BaseViewHolder helper, final MainCourseInfo content) {


        container = (LinearLayout) helper.getView(R.id.container);
        container.setLayoutParams(containerParams);

        infoLayout = (RelativeLayout) helper.getView(R.id.info_layout);

        coverImage = (RCImageView) helper.getView(R.id.cover_image);
        infoLayout.setLayoutParams(infoParams);

        ImageLoader.loadImageWithFallback(coverImage, content.getCover());
        // The total is joined directly to the fixed label with no separator, so a total of 12
        // shows as "12" followed by the label.
        helper.setText(R.id.count_view, content.getTotalStudy() + "人学习");
        // A null or empty title is written as an empty string, so a recycled cell does not keep
        // the title of the row it showed before.
        if (!TextUtils.isEmpty(content.getTitle())) {
            helper.setText(R.id.title_view, content.getTitle());
        } else {
            helper.setText(R.id.title_view, "");
        }


        // Each bind installs a new listener that captures this row's content, replacing the old
        // one, so a recycled cell opens the course it shows now, passed under the "courseId"
        // extra.
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("courseId", content.getId());
                mContext.startActivity(intent);
            }
        });

    }

}
