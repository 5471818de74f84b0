/*
 * Binds bullet-chat lines, passing the text up to the first full-width colon to
 * AppHelper.createLinkText as a separate span range.
 */
package com.garritia.rml.adapter.live;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.BulletChatInfo;
import com.garritia.rml.utils.AppHelper;

import java.util.List;

public class BulletChatAdapter extends BaseQuickAdapter<BulletChatInfo, BaseViewHolder> {
    public BulletChatAdapter(int layoutResId, List<BulletChatInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BulletChatInfo item) {
        if (!TextUtils.isEmpty(item.getContent()) && item.getContent().contains("：")) {
            TextView content = helper.getView(R.id.adapter_live_bullet_chat_content);
            // The range runs from 0 to the colon's index plus one, so it includes the colon: for
            // "Tom：hi" the colon sits at 3 and the range is 0 to 4.
            content.setText(AppHelper.createLinkText(item.getContent(), 0, item.getContent().indexOf("：") + 1), TextView.BufferType.SPANNABLE);
        } else {
            helper.setText(R.id.adapter_live_bullet_chat_content, item.getContent());
        }
    }
}
