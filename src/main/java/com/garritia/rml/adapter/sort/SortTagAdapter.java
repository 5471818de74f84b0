/*
 * Binds each SortTag row with a title, an optional classification label, the view, play, share and
 * sales counts, and a price. It registers the row's item id for the adapter's item-child click
 * listener. The view fields are reassigned on every bind, so they hold only the latest row.
 */
package com.garritia.rml.adapter.sort;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.SortTag;

import java.util.List;

public class SortTagAdapter extends BaseQuickAdapter<SortTag, BaseViewHolder> {
    private TextView classifyView, viewCountView, playCountView,
            shareCountView, salesCountView, priceView, titleView;

    public SortTagAdapter(int layoutResId, List<SortTag> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SortTag item) {
        titleView = helper.getView(R.id.sort_title);
        classifyView = helper.getView(R.id.sort_classify);
        viewCountView = helper.getView(R.id.view_count);
        playCountView = helper.getView(R.id.play_count);
        shareCountView = helper.getView(R.id.share_count);
        salesCountView = helper.getView(R.id.sales_count);
        priceView = helper.getView(R.id.sort_price);

        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }

        // The classification is hidden with GONE when empty. Otherwise it is made VISIBLE again,
        // because a recycled row may have been hidden for an earlier item.
        if (!TextUtils.isEmpty(item.getClassify())) {
            classifyView.setText(item.getClassify());
            classifyView.setVisibility(View.VISIBLE);
        } else {
            classifyView.setVisibility(View.GONE);
        }
        // Each count is concatenated after a fixed label, so a total view count of 120 shows as
        // "浏览: 120".
        viewCountView.setText("浏览: " + item.getTotalView());
        playCountView.setText("播放: " + item.getTotalPlay());
        shareCountView.setText("转发: " + item.getTotalShare());
        salesCountView.setText("销量: " + item.getBuyNum());

        priceView.setText(item.getAccuratePrice() + "元");
        helper.addOnClickListener(R.id.sort_list_item);
    }
}
