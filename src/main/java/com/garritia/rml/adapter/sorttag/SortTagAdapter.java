/*
 * Binds purchased items with a title, an optional classification, the author, play and share
 * counts, and a formatted purchase date. The date arrives in seconds and is turned into a Date
 * before DateUtils.dateFormatChinese formats it. Taps on the play and share icons go to the
 * item-child click listener.
 */
package com.garritia.rml.adapter.sorttag;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.SortTag;
import com.garritia.rml.utils.date.DateUtils;

import java.util.Date;
import java.util.List;

public class SortTagAdapter extends BaseQuickAdapter<SortTag, BaseViewHolder> {

    private TextView titleView;
    private TextView classifyView;
    private TextView nicknameView;
    private TextView shareCountView;
    private TextView playCountView;
    private TextView buyDateView;
    /**
     * buyDate and buyDateText are scratch values rewritten on each bind, like the view fields
     * above them.
     */
    private Date buyDate;
    private String buyDateText;

    public SortTagAdapter(int layoutResId, List<SortTag> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortTag item) {
        titleView = helper.getView(R.id.recyclerview_sort_tag_item_title);
        classifyView = helper.getView(R.id.recyclerview_sort_tag_item_classify);
        nicknameView = helper.getView(R.id.recyclerview_sort_tag_item_nickname);
        playCountView = helper.getView(R.id.recyclerview_sort_tag_item_playcount);
        shareCountView = helper.getView(R.id.recyclerview_sort_tag_item_sharecount);
        buyDateView = helper.getView(R.id.recyclerview_sort_tag_item_buydate);


        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText("");
        }

        if (!TextUtils.isEmpty(item.getClassify())) {
            classifyView.setText(item.getClassify());
            classifyView.setVisibility(View.VISIBLE);
        } else {
            // An empty classification hides the view instead of clearing it; the text set earlier
            // stays but is not visible.
            classifyView.setVisibility(View.GONE);
        }

        nicknameView.setText("作者: " + item.getNickname());
        playCountView.setText(item.getTotalPlay() + "");
        shareCountView.setText(item.getTotalShare() + "");

        // 1000L keeps the product in long even if getBuyDate() returns an int; 1,500,000,000
        // seconds times 1000 would exceed the int range.
        buyDate = new Date(item.getBuyDate() * 1000L);
        buyDateText = DateUtils.dateFormatChinese.format(buyDate);
        buyDateView.setText("购买日期: " + buyDateText);

        helper.addOnClickListener(R.id.recyclerview_sort_tag_item_image_play);
        helper.addOnClickListener(R.id.recyclerview_sort_tag_item_image_share);
    }
}
