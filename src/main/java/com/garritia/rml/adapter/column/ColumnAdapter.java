/*
 * Binds a list of TypeColumnInfo rows to two item layouts, chosen by each row's item type. Type 1
 * rows are column cards: convert looks up the card's views, sizes the card from the screen width,
 * and loads the cover and title. It also shows a like heart unless the adapter was built with
 * itemMode 1. Type 2 rows use the add layout, and convert binds nothing on them. Card taps reach
 * the host through the library's item-child click listener.
 */
package com.garritia.rml.adapter.column;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.column.ColumnInfo;
import com.garritia.rml.bean.column.TypeColumnInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.List;

public class ColumnAdapter extends BaseMultiItemQuickAdapter<TypeColumnInfo, BaseViewHolder> {

    /**
     * A value of 1 hides the like heart on every card; any other value shows it, filled or grey.
     */
    private int itemMode;
    /**
     * These view fields hold only the most recently bound card and are overwritten on every
     * convert call.
     */
    private LinearLayout itemLayout;
    private RoundedImageView coverView;
    private TextView titleView;
    private ImageView likeIcon;
    private ColumnInfo columnInfo;

    public ColumnAdapter(List<TypeColumnInfo> data, int itemMode) {
        super(data);
        this.itemMode = itemMode;
        // These ints must match the values TypeColumnInfo.getItemType() returns, so that the
        // library can pick a layout for each row.
        addItemType(1, R.layout.recyclerview_column_item);
        addItemType(2, R.layout.recyclerview_item_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeColumnInfo item) {
        // Only type 1 has a case, so type 2 rows keep their inflated add layout exactly as it is.
        switch (item.getItemType()) {
            case 1:


                columnInfo = item.getColumnInfo();

                itemLayout = helper.getView(R.id.recyclerview_column_item_layout);
                coverView = helper.getView(R.id.recyclerview_column_item_cover);
                likeIcon = helper.getView(R.id.recyclerview_column_item_like_icon);
                titleView = helper.getView(R.id.recyclerview_column_item_title);

                // The item is ScreenUtils.getScreenWidth()/2.1 wide and ScreenUtils.getScreenWidth()/1.8 tall. With 1080 that is 514 by 600, so
                // it is taller than wide.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((double) ScreenUtils.getScreenWidth() / 2.1), (int) ((double) ScreenUtils.getScreenWidth() / 1.8));
                itemLayout.setLayoutParams(params);
                ImageLoader.loadImageWithDefault(coverView, columnInfo.getCover());

                if (!TextUtils.isEmpty(columnInfo.getTitle())) {
                    titleView.setText(columnInfo.getTitle());
                } else {
                    titleView.setText("");
                }

                if (itemMode == 1) {
                    likeIcon.setVisibility(View.GONE);
                } else {
                    likeIcon.setVisibility(View.VISIBLE);

                    // Only an isLike of 1 gets the filled heart; 0 or any other value gets the
                    // grey one.
                    if (columnInfo.getIsLike() == 1) {
                        likeIcon.setImageResource(R.mipmap.heart);
                    } else {
                        likeIcon.setImageResource(R.mipmap.heart_grey);
                    }
                }

                helper.addOnClickListener(R.id.recyclerview_column_item_layout);
                break;
        }
    }
}
