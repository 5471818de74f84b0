/*
 * Binds TransferRecordInfo entries to rows showing a record name, a price in yuan, and a creation
 * time formatted with DateUtils' Chinese date-time pattern.
 */
package com.garritia.rml.adapter.transfer;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.setting.TransferRecordInfo;
import com.garritia.rml.utils.date.DateUtils;

import java.util.Date;
import java.util.List;

public class TransferRecordAdapter extends BaseQuickAdapter<TransferRecordInfo, BaseViewHolder> {
    private TextView nameView;
    private TextView priceView;
    private TextView dateView;

    private Date recordDate;
    private String recordDateText;

    public TransferRecordAdapter(int layoutResId, List<TransferRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransferRecordInfo item) {
        nameView = helper.getView(R.id.name);
        priceView = helper.getView(R.id.price);
        dateView = helper.getView(R.id.date);

        // 1.设置文本
        if (!TextUtils.isEmpty(item.getRecordName())) {
            nameView.setText(item.getRecordName());
        } else {
            // Clears the name for empty or null input so recycled rows don't keep old text.
            nameView.setText("");
        }

        priceView.setText(item.getAccuratePrice() + "元");

        // getCreated is read as seconds and scaled to milliseconds in long arithmetic; recordDate
        // and recordDateText are rebuilt each bind and only hold the last row.
        recordDate = new Date(item.getCreated() * 1000L);
        recordDateText = DateUtils.dateTimeFormatChinese.format(recordDate);

        dateView.setText(recordDateText);
    }
}
