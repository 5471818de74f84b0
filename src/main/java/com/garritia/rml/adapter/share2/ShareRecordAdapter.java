/*
 * Binds ShareInfo records to a single row layout showing the title, price in yuan, a date and two
 * people counts. It registers the row root as a child click target, so taps reach the host through
 * the base adapter's child-click callback.
 */
package com.garritia.rml.adapter.share2;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.share.ShareInfo;
import com.garritia.rml.utils.date.DateUtils;

import java.util.Date;
import java.util.List;

public class ShareRecordAdapter extends BaseQuickAdapter<ShareInfo, BaseViewHolder> {
    private TextView titleView;
    private TextView priceView;
    private TextView purchaseDateView;
    private TextView shareNumView;
    private TextView payNumView;

    private Date purchaseDate;
    private String purchaseDateText;

    public ShareRecordAdapter(int layoutResId, List<ShareInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareInfo item) {
        titleView = helper.getView(R.id.share_title);
        priceView = helper.getView(R.id.share_price);
        purchaseDateView = helper.getView(R.id.purchase_date);
        shareNumView = helper.getView(R.id.share_num);
        payNumView = helper.getView(R.id.pay_num);

        // 1.设置文本
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }

        // The price from getAccuratePrice is joined to the yuan suffix as is; nothing here rounds
        // or formats it.
        priceView.setText(item.getAccuratePrice() + "元");

        // The forward time is in seconds, and multiplying by 1000L gives the milliseconds Date
        // expects, in long arithmetic: 1500000000 becomes 1500000000000.
        purchaseDate = new Date(item.getLatestForwardTime() * 1000L);
        // purchaseDate and purchaseDateText are rebuilt on every bind, so they only hold the last
        // bound row's values.
        purchaseDateText = DateUtils.dateFormatChinese.format(purchaseDate);

        purchaseDateView.setText("购买日期: " + purchaseDateText);

        shareNumView.setText(item.getDirectNextShareNum() + "人");
        payNumView.setText(item.getDirectNextPayNum() + "人");

        // 2.设置点击事件
        helper.addOnClickListener(R.id.root_view);
    }
}
