package com.garritia.rml.adapter.live;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.GoldCoinInfo;

import java.util.List;

public class GoldCoinAdapter extends b_2<GoldCoinInfo, c_2> {

    public GoldCoinAdapter(int layoutResId, List<GoldCoinInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, GoldCoinInfo item) {
        helper.g(R.id.recyclerview_gold_coin_item_gold_num, "" + item.getCoinNum());
        // The price is shown exactly as getAccuratePrice() returns it, after "¥ ", with no
        // rounding or formatting here.
        helper.g(R.id.recyclerview_gold_coin_item_price, "¥ " + item.getAccuratePrice());

        helper.c(R.id.recyclerview_gold_coin_item_layout);
    }
}
