/*
 * Shows connectable members as avatar cards with a nickname and a single-choice selection mark.
 * convert draws each card from the item's isSelect flag. selectItem rewrites those flags across
 * the whole list and redraws, so at most one card ends up marked. Taps on the card and on its mark
 * are reported through the item-child click listener.
 */
package com.garritia.rml.adapter.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.roundview.RoundLinearLayout;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.ConnectionMemberInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.rclayout.RCImageView;

import java.util.List;

public class ConnectionMemberAdapter extends BaseQuickAdapter<ConnectionMemberInfo, BaseViewHolder> {

    public ConnectionMemberAdapter(int layoutResId, List<ConnectionMemberInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConnectionMemberInfo item) {
        RCImageView livePortrait = (RCImageView) helper.getView(R.id.adapter_connection_select_item_portrait);
        RoundLinearLayout roundLayout = helper.getView(R.id.adapter_connection_select_item_layout);
        ImageView selectIcon = helper.getView(R.id.adapter_connection_select_item_select_icon);

        if (!TextUtils.isEmpty(item.getNickname())) {
            helper.setText(R.id.adapter_connection_select_item_nickname, item.getNickname());
        } else {
            helper.setText(R.id.adapter_connection_select_item_nickname, "");
        }

        ImageLoader.loadImageWithPlaceholder(livePortrait, item.getHeadimgurl(), R.mipmap.default_avatar);

        // INVISIBLE rather than GONE keeps the mark's space, so cards do not change size when the
        // selection moves.
        if (item.isSelect()) {
            roundLayout.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.colorCommonOrange));
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            roundLayout.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.colorTranslucentBlack));
            selectIcon.setVisibility(View.INVISIBLE);
        }

        helper.addOnClickListener(R.id.adapter_connection_select_item_layout);
        helper.addOnClickListener(R.id.adapter_connection_select_item_select_icon);
    }

    /**
     * Marks only the row at position and clears all others; a position outside 0..size-1 clears
     * every row. notifyDataSetChanged makes convert run again for the visible rows.
     */
    public void selectItem(int position) {
        for (int i = 0; i < getData().size(); i++) {
            if (i == position) {
                getData().get(i).setSelect(true);
            } else {
                getData().get(i).setSelect(false);
            }
        }

        notifyDataSetChanged();
    }
}
