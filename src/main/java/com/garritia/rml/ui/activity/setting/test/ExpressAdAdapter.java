/*
 * Binds each AdItem row by placing its ad's express view into the row's container_ad frame.
 */
package com.garritia.rml.ui.activity.setting.test;

import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;

import java.util.List;

public class ExpressAdAdapter extends BaseQuickAdapter<AdItem, BaseViewHolder> {

    private FrameLayout expressContainer;

    public ExpressAdAdapter(int layoutResId, List<AdItem> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, AdItem adItem) {
        expressContainer = helper.getView(R.id.container_ad);
        // Rows are reused, so the previous ad view must be removed first; otherwise a recycled row
        // would stack a second ad view in the same frame.
        expressContainer.removeAllViews();
        expressContainer.addView(adItem.getExpressAd().getExpressAdView());
    }
}
