/*
 * Lists gold-coin packages with their coin count and price, and reports taps on each row.
 */
package com.garritia.rml.adapter.live;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.GoldCoinInfo;

import java.util.List;

public class GoldCoinAdapter extends BaseQuickAdapter<GoldCoinInfo, BaseViewHolder> {

    public GoldCoinAdapter(int layoutResId, List<GoldCoinInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoldCoinInfo item) {
        // Concatenating with "" passes a String; an int would pick the setText overload that
        // expects a string resource id.
        helper.setText(R.id.recyclerview_gold_coin_item_gold_num, "" + item.getCoinNum());
        helper.setText(R.id.recyclerview_gold_coin_item_price, "¥ " + item.getAccuratePrice());

        helper.addOnClickListener(R.id.recyclerview_gold_coin_item_layout);
    }
}
