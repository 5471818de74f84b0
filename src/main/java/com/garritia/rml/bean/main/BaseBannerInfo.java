/*
 * Reply type that adds a banner list to the fields of CheckEarnestInfo. The list has only a
 * getter.
 */
package com.garritia.rml.bean.main;

import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;

import java.util.List;

public class BaseBannerInfo extends CheckEarnestInfo {
    private List<BannerInfo> bannerList;

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }
}
