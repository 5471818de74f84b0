package com.garritia.rml.adapter.maincourse;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.m;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class MainCourseAdapter extends b_2<MainCourseInfo, c_2> {

    private RelativeLayout itemLayout;
    private RCImageView coverView;
    private TextView studyCountView;
    private TextView titleView;


    public MainCourseAdapter(int itemType, List<MainCourseInfo> data) {
        super(itemType, data);
    }

    @Override
    protected void H(c_2 helper, MainCourseInfo item) {
        itemLayout = helper.e(R.id.recyclerview_main_course_item_layout);
        coverView = helper.e(R.id.recyclerview_main_course_item_cover);
        studyCountView = helper.e(R.id.recyclerview_main_course_item_studycount);
        titleView = helper.e(R.id.recyclerview_main_course_item_title);


        // Both sizes come from m.b(). If it returned 1080, the item would be 450 by 270, a 5:3
        // ratio. The width is truncated by the cast, and the height by integer division.
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams((int) ((double) m.b() / 2.4), m.b() / 4));
        ImageLoader.loadImageWithFallback(coverView, item.getCover());

        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            // Cleared so a view filled for another item does not keep its old title.
            titleView.setText("");
        }

        studyCountView.setText(item.getTotalStudy() + "人学习");

        helper.c(R.id.recyclerview_main_course_item_root);
    }
}
