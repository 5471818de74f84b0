/*
 * Shows each StoreEntryConditionInfo as a plain prompt and a highlighted prompt in one row, with
 * no click handling.
 */
package com.garritia.rml.adapter.shop;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.mine.shop.StoreEntryConditionInfo;

import java.util.List;

public class StoreConditionAdapter extends BaseQuickAdapter<StoreEntryConditionInfo, BaseViewHolder> {
    private TextView promptView;
    private TextView highlightPromptView;

    public StoreConditionAdapter(int layoutResId, List<StoreEntryConditionInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreEntryConditionInfo item) {
        promptView = helper.getView(R.id.prompt);
        highlightPromptView = helper.getView(R.id.highlight_prompt);

        // 1.设置文本
        if (!TextUtils.isEmpty(item.getPrompt())) {
            // Newlines are removed rather than replaced by spaces, so "a\nb" becomes "ab" and the
            // prompt shows as one run of text.
            promptView.setText(item.getPrompt().replace("\n", ""));
        } else {
            // Empty or null prompts set "" so a recycled row never shows the previous condition's
            // text.
            promptView.setText("");
        }

        if (!TextUtils.isEmpty(item.getHighlightPrompt())) {
            highlightPromptView.setText(item.getHighlightPrompt().replace("\n", ""));
        } else {
            highlightPromptView.setText("");
        }
    }
}
