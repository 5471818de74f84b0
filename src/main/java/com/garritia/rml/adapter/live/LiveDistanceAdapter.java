/*
 * Lists nearby live users with a nickname, an avatar and a distance label measured from the device
 * location stored on MyApplication. The distance is shown only when both the device and the item
 * have coordinates; otherwise a no-distance label is set.
 */
package com.garritia.rml.adapter.live;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.LiveDistanceInfo;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class LiveDistanceAdapter extends BaseQuickAdapter<LiveDistanceInfo, BaseViewHolder> {

    public LiveDistanceAdapter(int layoutId, List<LiveDistanceInfo> list) {
        super(layoutId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveDistanceInfo item) {
        RCImageView headImgUrl = helper.getView(R.id.adapter_live_nearby_item_avatar);


        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.adapter_live_nearby_item_nickname, item.getNickname());
        } else {
            helper.setText(R.id.adapter_live_nearby_item_nickname, "");
        }

        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.adapter_live_nearby_item_nickname, item.getNickname());
        } else {
            helper.setText(R.id.adapter_live_nearby_item_nickname, "");
        }

        // Zero device coordinates, or item coordinates that are empty or exactly "0.0", count as
        // an unknown location.
        if (MyApplication.getInstance().latitude != 0 && MyApplication.getInstance().longitude != 0
                && !TextUtils.isEmpty(item.getLongitude()) && !item.getLongitude().equals("0.0")
                && !TextUtils.isEmpty(item.getLatitude())  && !item.getLatitude().equals("0.0")) {

            double distance = AppHelper.calculateDistance(MyApplication.getInstance().latitude, MyApplication.getInstance().longitude,
                                Double.parseDouble(item.getLatitude()), Double.parseDouble(item.getLongitude()));
            // The result is treated as metres. Above 1000 it is shown in whole kilometres,
            // truncated, so 2500 shows 2. A value of exactly 1000 or below stays in metres, so
            // 999.9 shows 999.
            if (distance > 1000) {
                helper.setText(R.id.adapter_live_nearby_item_distance, "距您" + (int)(distance / 1000) + "公里");
            } else {
                helper.setText(R.id.adapter_live_nearby_item_distance, "距您" + (int)distance + "米");
            }
        } else {
            // Every row sets the distance text, so a recycled row never keeps a stale value.
            helper.setText(R.id.adapter_live_nearby_item_distance , "暂无距离");
        }

        ImageLoader.loadImageWithPlaceholder(headImgUrl, item.getHeadimgurl(), R.mipmap.default_avatar);



    }
}
