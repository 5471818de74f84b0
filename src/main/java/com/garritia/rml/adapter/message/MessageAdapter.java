/*
 * Fills each message row with its creation time, formatted by DateUtils, and its text. It
 * registers the row's parent view so that taps reach the adapter's item-child click listener.
 */
package com.garritia.rml.adapter.message;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.message.MessageInfo;
import com.garritia.rml.utils.date.DateUtils;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    private TextView contentView, dateView;

    public MessageAdapter(int layoutResId, List<MessageInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageInfo item) {
        dateView = helper.getView(R.id.message_date);
        contentView = helper.getView(R.id.message_content);

        dateView.setText(DateUtils.formatDateTimeSeconds(item.getCreated()));
        // Empty or null content still sets an empty string, so a recycled row never keeps an
        // earlier message's text.
        if (!TextUtils.isEmpty(item.getContent())) {
            contentView.setText(item.getContent());
        } else {
            contentView.setText("");
        }
        helper.addOnClickListener(R.id.message_parent_view);
    }

}
