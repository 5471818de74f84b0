/*
 * Shows members as avatar cards using the same view ids as ConnectionMemberAdapter, but read-only.
 * It registers no click listeners, offers no way to change the selection, and only reflects each
 * item's stored isSelect flag. The selected stroke is translucent yellow instead of orange.
 */
package com.garritia.rml.adapter.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundLinearLayout;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.ConnectionMemberInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class ConnectionMemberListAdapter extends BaseQuickAdapter<ConnectionMemberInfo, BaseViewHolder> {

    public ConnectionMemberListAdapter(int layoutResId, List<ConnectionMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConnectionMemberInfo item) {
        RCImageView livePortrait = helper.getView(R.id.adapter_connection_select_item_portrait);
        RoundLinearLayout roundLayout = helper.getView(R.id.adapter_connection_select_item_layout);
        ImageView selectIcon = helper.getView(R.id.adapter_connection_select_item_select_icon);

        // This layout is hidden on every bind, so none of its content is ever visible in this
        // list.
        LinearLayout extraLayout = helper.getView(R.id.recyclerview_fansorder_orderhal_item_layout);

        // An empty or null nickname writes an empty string, so a recycled card does not keep the
        // previous row's name.
        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.adapter_connection_select_item_nickname, item.getNickname());
        } else {
            helper.setText(R.id.adapter_connection_select_item_nickname, "");
        }

        ImageLoader.loadImageWithPlaceholder(livePortrait, item.getHeadimgurl(), R.mipmap.default_avatar);

        if (item.isSelect()) {
            roundLayout.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.colorTranslucentYellow));
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the stroke and the mark's visibility, so a recycled card does not
            // keep the previous row's look.
            roundLayout.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.colorTranslucentBlack));
            selectIcon.setVisibility(View.INVISIBLE);
        }

        extraLayout.setVisibility(View.GONE);
    }
}
