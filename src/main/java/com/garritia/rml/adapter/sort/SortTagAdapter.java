package com.garritia.rml.adapter.sort;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.SortTag;

import java.util.List;

public class SortTagAdapter extends b_2<SortTag, c_2> {
    private TextView classifyView, viewCountView, playCountView,
            shareCountView, salesCountView, priceView, titleView;

    public SortTagAdapter(int layoutResId, List<SortTag> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, final SortTag item) {
        titleView = helper.e(R.id.sort_title);
        classifyView = helper.e(R.id.sort_classify);
        viewCountView = helper.e(R.id.view_count);
        playCountView = helper.e(R.id.play_count);
        shareCountView = helper.e(R.id.share_count);
        salesCountView = helper.e(R.id.sales_count);
        priceView = helper.e(R.id.sort_price);

        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }

        // An empty classify hides its view with GONE. The other branch restores VISIBLE, so a
        // later item with a classify shows it.
        if (!TextUtils.isEmpty(item.getClassify())) {
            classifyView.setText(item.getClassify());
            classifyView.setVisibility(View.VISIBLE);
        } else {
            classifyView.setVisibility(View.GONE);
        }
        // Each of the four counters gets a fixed label prefix and the raw value, with no number
        // formatting.
        viewCountView.setText("浏览: " + item.getTotalView());
        playCountView.setText("播放: " + item.getTotalPlay());
        shareCountView.setText("转发: " + item.getTotalShare());
        salesCountView.setText("销量: " + item.getBuyNum());

        // The price is shown as returned, followed by a unit suffix.
        priceView.setText(item.getAccuratePrice() + "元");
        helper.c(R.id.sort_list_item);
    }
}
