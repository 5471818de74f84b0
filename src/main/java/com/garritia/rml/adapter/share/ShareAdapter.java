/*
 * Binds a mixed list in which type-1 items are share rows and type-3 items show the empty-view
 * layout with nothing filled in. A share row shows an avatar, nickname, real name, phone number
 * and a 1-based rank. It alternates its background colour by position and shows a status icon only
 * for status 2. The view fields are overwritten on each bind, so they refer to the last bound row.
 */
package com.garritia.rml.adapter.share;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.share.ShareInfo;
import com.garritia.rml.bean.share.TypeShareInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.List;

public class ShareAdapter extends BaseMultiItemQuickAdapter<TypeShareInfo, BaseViewHolder> {
    private TextView nicknameView, positionView, realNameView,phoneView;
    private RoundedImageView headImage;
    private LinearLayout itemLayout;
    private ImageView statusIcon;
    private ShareInfo shareInfo;

    public ShareAdapter(List<TypeShareInfo> data) {
        super(data);
        // item type 1: share row, item type 3: empty view
        addItemType(1, R.layout.share_list_item);
        addItemType(3, R.layout.layout_empty_view);
    }

    /**
     * Returns true when position modulo 2 is non-zero, so 1 and 3 are odd and 0 and 2 are not. A
     * negative odd position such as -1 gives a remainder of -1, which also counts as odd.
     */
    private boolean isOddPosition(int position) {
        if (position % 2 != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final TypeShareInfo item) {
        if (item.getItemType() == 1) {
            shareInfo = item.getShareInfo();
            itemLayout = helper.getView(R.id.share_item_layout);
            statusIcon = helper.getView(R.id.status_icon);
            positionView = helper.getView(R.id.position);
            headImage = helper.getView(R.id.share_head_image);
            nicknameView = helper.getView(R.id.share_nickname);
            realNameView = helper.getView(R.id.share_realname);
            phoneView = helper.getView(R.id.share_phone);
            TextView vipView = helper.getView(R.id.share_vip);

            ImageLoader.loadImageWithPlaceholder(headImage, shareInfo.getHeadimgurl(), R.drawable.icon_head_placeholder);
            if (!TextUtils.isEmpty(shareInfo.getNickname())) {
                nicknameView.setText(shareInfo.getNickname());
            } else {
                nicknameView.setText("");
            }
            if (!TextUtils.isEmpty(shareInfo.getRealName())) {
                realNameView.setText(shareInfo.getRealName());
            } else {
                realNameView.setText("");
            }
            // Positions start at 0, so the first row shows "1". The expression runs left to right,
            // so the addition happens before the string concatenation and position 2 gives "3"
            // rather than "21".
            positionView.setText(helper.getPosition() + 1 + "");

            if (!TextUtils.isEmpty(shareInfo.getPhoneNumber())) {
                phoneView.setText(shareInfo.getPhoneNumber());
            } else {
                phoneView.setText("");
            }

            // Odd positions use color_GR10 and even ones color_GR0, so the rows labelled 2, 4 and
            // so on get color_GR10.
            if (isOddPosition(helper.getPosition())) {
                itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_GR10));
            } else {
                itemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_GR0));
            }

            // Both branches set the visibility because a recycled row keeps the previous icon
            // visibility.
            if (shareInfo.getStatus() == 2) {
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
            helper.addOnClickListener(R.id.share_item_layout);
        }


    }
}
