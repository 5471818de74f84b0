/*
 * Binds course cards with a cover, a title and a study-count label, sizing every card from the
 * screen width at bind time. Taps are registered on the root view id, which differs from the id of
 * the sized item layout.
 */
package com.garritia.rml.adapter.maincourse;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class MainCourseAdapter extends BaseQuickAdapter<MainCourseInfo, BaseViewHolder> {

    /**
     * These view fields hold only the most recently bound card and are replaced on every convert
     * call.
     */
    private RelativeLayout itemLayout;
    private RCImageView coverView;
    private TextView studyCountView;
    private TextView titleView;


    public MainCourseAdapter(int itemType, List<MainCourseInfo> data) {
        super(itemType, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainCourseInfo item) {
        itemLayout = helper.getView(R.id.recyclerview_main_course_item_layout);
        coverView = helper.getView(R.id.recyclerview_main_course_item_cover);
        studyCountView = helper.getView(R.id.recyclerview_main_course_item_studycount);
        titleView = helper.getView(R.id.recyclerview_main_course_item_title);


        // Both sizes come from ScreenUtils.getScreenWidth(). If it returned 1080, the item would be 450 by 270, a 5:3
        // ratio. The width is truncated by the cast, and the height by integer division.
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams((int) ((double) ScreenUtils.getScreenWidth() / 2.4), ScreenUtils.getScreenWidth() / 4));
        ImageLoader.loadImageWithFallback(coverView, item.getCover());

        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            // Clearing the title keeps a recycled card from showing the previous course's title.
            titleView.setText("");
        }

        // The study count is appended directly, so a count of 0 still shows the label with 0.
        studyCountView.setText(item.getTotalStudy() + "人学习");

        helper.addOnClickListener(R.id.recyclerview_main_course_item_root);
    }
}
