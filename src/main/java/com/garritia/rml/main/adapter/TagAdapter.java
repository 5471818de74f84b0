package com.garritia.rml.main.adapter;

import android.widget.TextView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainTagInfo;

import java.util.List;

public class TagAdapter extends b_2<MainTagInfo, c_2> {
    TextView tagView;

    public TagAdapter(int layoutResId, List<MainTagInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, MainTagInfo tag) {
        tagView = (TextView) helper.e(R.id.tag_view);

        // The selected state and the text colour both follow isSelect, so they always change
        // together.
        tagView.setSelected(tag.isSelect());
        if (tag.isSelect()) {
            tagView.setTextColor(y.getResources().getColor(R.color.primary));
        } else {
            tagView.setTextColor(y.getResources().getColor(R.color.new_text_title));
        }

        helper.g(R.id.tag_view, tag.getName());
    }


    /**
     * Leaves exactly the tag at position selected and all others cleared. A position outside 0 to
     * size-1 leaves none selected.
     */
    public void selectTag(int position) {
        for (int i = 0; i < L().size(); i++) {
            if (i != position) {
                L().get(i).setSelect(false);
            } else {
                L().get(i).setSelect(true);
            }
        }

        g();
    }

}
