/*
 * Holds one rendered express ad as a list entry so ExpressAdAdapter can get its view through
 * getExpressAd.
 */
package com.garritia.rml.ui.activity.setting.test;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class AdItem {

    public TTNativeExpressAd expressAd;

    public AdItem(TTNativeExpressAd ad,int autoPlaySetting,int position){
        expressAd = ad;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }
}
