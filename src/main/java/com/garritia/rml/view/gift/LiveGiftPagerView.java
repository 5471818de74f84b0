/*
 * Inflates the gift pager layout into itself and keeps its ViewPager. setSendGiftMode chooses one
 * of three fixed heights for that pager, and getCurrentSelectedGift returns the stored currentGift
 * field.
 */
package com.garritia.rml.view.gift;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garritia.rml.R;
import com.garritia.rml.bean.live.Gift;
import com.sina.weibo.sdk.utils.ResourceManager;

public class LiveGiftPagerView extends LinearLayout {


    private Context context;

    private ViewPager viewPager;
    /**
     * 当前选中的礼物
     */
    private Gift currentGift;

    public LiveGiftPagerView(Context context) {
        this(context, null);
    }

    public LiveGiftPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is kept for the dp conversions in setSendGiftMode.
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below must follow this call.
        LayoutInflater.from(context).inflate(R.layout.vw_live_gift_pager, this);

        viewPager = findViewById(R.id.vp_live_gift_pager);
        LiveGiftIndicatorView giftIndicatorView = findViewById(R.id.vw_live_gift_indicator);

    }

    public Gift getCurrentSelectedGift() {
        return currentGift;
    }

    /**
     * Type 1 gives 93 dp and type 2 gives 186 dp. Any other value, including 0 or a negative,
     * gives 280 dp.
     */
    public void setSendGiftMode(int descriptionType) {
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (descriptionType == 1){
            layoutParams.height =  ResourceManager.dp2px(context, 93);
        }
        else if (descriptionType == 2)
            layoutParams.height =  ResourceManager.dp2px(context, 186);
        else{
            layoutParams.height =  ResourceManager.dp2px(context, 280);
        }

        // The params are set again so that the new height takes effect in the next layout pass.
        viewPager.setLayoutParams(layoutParams);
    }

}
