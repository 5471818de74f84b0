/*
 * Binds each RecentInfo row as a banner image, sized from the screen width, plus an optional
 * title. Taps on the row layout are forwarded to the adapter's item-child click listener.
 */
package com.garritia.rml.adapter.recent;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.mine.recent.RecentInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class RecentAdapter extends BaseQuickAdapter<RecentInfo, BaseViewHolder> {
    private RCImageView bannerView;
    private TextView titleView;


    public RecentAdapter(int layoutResId, List<RecentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecentInfo item) {
        LinearLayout recentLayout = helper.getView(R.id.recent_item_layout);
        // Height example: an ScreenUtils.getScreenWidth() of 1080 gives 432, and the int cast truncates, so 1081 (432.4)
        // also gives 432.
        bannerView = helper.getView(R.id.recent_banner);
        ImageView border = helper.getView(R.id.border);
        // banner height is the screen width divided by 2.5
        bannerView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(ScreenUtils.getScreenWidth()/2.5)));
        titleView = helper.getView(R.id.recent_title);

        ImageLoader.loadImage(bannerView, item.getBanner());
        // A title is shown only when it is non-empty. Otherwise the TextView is set to GONE so no
        // blank title gap is left. The VISIBLE call in the other branch restores rows recycled
        // from an untitled item.
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The listener is bound to the row layout id, so a tap anywhere in it is reported with
        // this item's position.
        helper.addOnClickListener(R.id.recent_item_layout);
    }

}
