package com.garritia.rml.adapter.recent;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.m;
import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.mine.recent.RecentInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class RecentAdapter extends b_2<RecentInfo, c_2> {
    private RCImageView bannerView;
    private TextView titleView;


    public RecentAdapter(int layoutResId, List<RecentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, final RecentInfo item) {
        LinearLayout recentLayout = helper.e(R.id.recent_item_layout);
        // Height example: an m.b() of 1080 gives 432, and the int cast truncates, so 1081 (432.4)
        // also gives 432.
        bannerView = helper.e(R.id.recent_banner);
        ImageView border = helper.e(R.id.border);
        // banner height is the screen width divided by 2.5
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(m.b()/2.5)));
        titleView = helper.e(R.id.recent_title);

        ImageLoader.loadImage(bannerView, item.getBanner());
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        helper.c(R.id.recent_item_layout);
    }

}
