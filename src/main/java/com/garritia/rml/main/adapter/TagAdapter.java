/*
 * Shows tags as text chips with the selected one drawn in the primary color. selectTag moves the
 * selection and rebinds every chip.
 */
package com.garritia.rml.main.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainTagInfo;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<MainTagInfo, BaseViewHolder> {
    TextView tagView;

    public TagAdapter(int layoutResId, List<MainTagInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTagInfo tag) {
        tagView = (TextView) helper.getView(R.id.tag_view);

        // The view's selected state and its text color both come from isSelect(), so the two
        // always agree.
        tagView.setSelected(tag.isSelect());
        if (tag.isSelect()) {
            tagView.setTextColor(mContext.getResources().getColor(R.color.primary));
        } else {
            tagView.setTextColor(mContext.getResources().getColor(R.color.new_text_title));
        }

        helper.setText(R.id.tag_view, tag.getName());
    }


    public void selectTag(int position) {
        // When position is in range, exactly one tag ends up selected. A position outside 0 to
        // size-1, such as -1, clears every tag.
        for (int i = 0; i < getData().size(); i++) {
            if (i != position) {
                getData().get(i).setSelect(false);
            } else {
                getData().get(i).setSelect(true);
            }
        }

        // Every row is rebound because both the newly selected chip and the previously selected
        // one change how they look.
        notifyDataSetChanged();
    }

}
