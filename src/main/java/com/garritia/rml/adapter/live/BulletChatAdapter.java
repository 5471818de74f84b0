package com.garritia.rml.adapter.live;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.a.a.b_2;
import com.chad.library.a.a.c_2;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.BulletChatInfo;
import com.garritia.rml.utils.AppHelper;

import java.util.List;

public class BulletChatAdapter extends b_2<BulletChatInfo, c_2> {
    public BulletChatAdapter(int layoutResId, List<BulletChatInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void H(c_2 helper, BulletChatInfo item) {
        // Only the full-width colon "：" splits the message. An ASCII ':' takes the plain branch.
        if (!TextUtils.isEmpty(item.getContent()) && item.getContent().contains("：")) {
            TextView content = helper.e(R.id.adapter_live_bullet_chat_content);
            // The range ends one past the colon, so for "Tom：hi" it covers 0 to 4, which is the
            // name plus the colon.
            content.setText(AppHelper.createLinkText(item.getContent(), 0, item.getContent().indexOf("：") + 1), TextView.BufferType.SPANNABLE);
        } else {
            helper.g(R.id.adapter_live_bullet_chat_content, item.getContent());
        }
    }
}
