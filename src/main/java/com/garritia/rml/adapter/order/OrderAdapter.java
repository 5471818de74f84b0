package com.garritia.rml.adapter.order;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.order.OrderInfo;
import com.garritia.rml.utils.date.DateUtils;

import java.util.List;

public class OrderAdapter extends b_2<OrderInfo, c_2> {
    private TextView dateView, priceView, nameView;

    public OrderAdapter(int layoutResId, List<OrderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, final OrderInfo item) {
        dateView = helper.e(R.id.order_date);
        priceView = helper.e(R.id.order_price);
        nameView = helper.e(R.id.order_name);

        if (!TextUtils.isEmpty(item.getOrderName())) {
            nameView.setText(item.getOrderName());
        } else {
            nameView.setText("购买VIP");
        }
        dateView.setText(DateUtils.formatDateTimeSeconds(item.getCreated()));
        // The price is appended unformatted after the fixed prefix, just as getAccuratePrice
        // returns it.
        priceView.setText("金额: ¥" + item.getAccuratePrice());

        helper.c(R.id.order_parent_view);
    }
}
