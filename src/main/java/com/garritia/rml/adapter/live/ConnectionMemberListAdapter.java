package com.garritia.rml.adapter.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.flyco.roundview.RoundLinearLayout;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.ConnectionMemberInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

/**
 * Unlike ConnectionMemberAdapter, this class has no selectItem, so isSelect() shows whatever the
 * data already holds.
 */
public class ConnectionMemberListAdapter extends b_2<ConnectionMemberInfo, c_2> {

    public ConnectionMemberListAdapter(int layoutResId, List<ConnectionMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, ConnectionMemberInfo item) {
        RCImageView livePortrait = helper.e(R.id.adapter_connection_select_item_portrait);
        RoundLinearLayout roundLayout = helper.e(R.id.adapter_connection_select_item_layout);
        ImageView selectIcon = helper.e(R.id.adapter_connection_select_item_select_icon);

        LinearLayout extraLayout = helper.e(R.id.recyclerview_fansorder_orderhal_item_layout);

        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.g(R.id.adapter_connection_select_item_nickname, item.getNickname());
        } else {
            helper.g(R.id.adapter_connection_select_item_nickname, "");
        }

        ImageLoader.loadImageWithPlaceholder(livePortrait, item.getHeadimgurl(), R.mipmap.image_default_avatar);

        if (item.isSelect()) {
            roundLayout.getDelegate().j(y.getResources().getColor(R.color.colorTranslucentYellow));
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            roundLayout.getDelegate().j(y.getResources().getColor(R.color.colorTranslucentBlack));
            // INVISIBLE keeps the icon's space, so the row has the same width whether selected or
            // not.
            selectIcon.setVisibility(View.INVISIBLE);
        }

        // Hidden on every row, whatever the item holds.
        extraLayout.setVisibility(View.GONE);
    }
}
