/*
 * Binds order rows with a name, the creation time formatted by DateUtils and the price. Taps on
 * the row's parent view are sent to the adapter's item-child click listener.
 */
package com.garritia.rml.adapter.order;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.order.OrderInfo;
import com.garritia.rml.utils.date.DateUtils;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderInfo, BaseViewHolder> {
    private TextView dateView, priceView, nameView;

    public OrderAdapter(int layoutResId, List<OrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderInfo item) {
        dateView = helper.getView(R.id.order_date);
        priceView = helper.getView(R.id.order_price);
        nameView = helper.getView(R.id.order_name);

        // A null or empty order name falls back to the fixed label "购买VIP" instead of leaving the
        // field blank.
        if (!TextUtils.isEmpty(item.getOrderName())) {
            nameView.setText(item.getOrderName());
        } else {
            nameView.setText("购买VIP");
        }
        dateView.setText(DateUtils.formatDateTimeSeconds(item.getCreated()));
        // A price value of 9.9 is shown as "金额: ¥9.9".
        priceView.setText("金额: ¥" + item.getAccuratePrice());

        helper.addOnClickListener(R.id.order_parent_view);
    }
}
