/*
 * Binds reward rows with a message and the creation time formatted by DateUtils. It registers a
 * row view id for the adapter's item-child click listener.
 */
package com.garritia.rml.adapter.reward;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.reward.RewardInfo;
import com.garritia.rml.utils.date.DateUtils;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<RewardInfo, BaseViewHolder> {

    private TextView msgView, dateView;

    public RewardAdapter(int layoutResId, List<RewardInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RewardInfo item) {
        msgView = helper.getView(R.id.reward_msg);
        dateView = helper.getView(R.id.reward_date);

        dateView.setText(DateUtils.formatDateTimeSeconds(item.getCreated()));
        // An empty or null message clears the text instead of skipping the call, so a recycled row
        // cannot show the previous reward's message.
        if (!TextUtils.isEmpty(item.getMsg())) {
            msgView.setText(item.getMsg());
        } else {
            msgView.setText("");
        }
        helper.addOnClickListener(R.id.message_parent_view);
    }
}
