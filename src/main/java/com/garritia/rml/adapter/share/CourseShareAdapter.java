/*
 * Binds a mixed list where type-2 items are course share rows and type-3 items show the empty-view
 * layout unchanged. Each course row shows its title, sale count and commission, and its layout
 * registers taps for the adapter's item-child click listener. The view fields and the course field
 * are reassigned on every bind, so they hold only the latest row.
 */
package com.garritia.rml.adapter.share;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.order.CourseShareInfo;
import com.garritia.rml.bean.share.TypeShareInfo;

import java.util.List;

public class CourseShareAdapter extends BaseMultiItemQuickAdapter<TypeShareInfo, BaseViewHolder> {
    private TextView titleView,commissionView,countView;
    private CourseShareInfo courseShareInfo;

    public CourseShareAdapter(List<TypeShareInfo> data) {
        super(data);
        // item type 2: course share row, item type 3: empty view
        addItemType(2, R.layout.share_course_list_item);
        addItemType(3, R.layout.layout_empty_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TypeShareInfo item) {
        if (item.getItemType() == 2) {
            courseShareInfo = item.getCourseShareInfo();
            titleView = helper.getView(R.id.course_share_title);
            countView = helper.getView(R.id.sales_num);
            commissionView = helper.getView(R.id.commission_text);

            if (!TextUtils.isEmpty(courseShareInfo.getTitle())) {
                titleView.setText(courseShareInfo.getTitle());
            } else {
                titleView.setText("");
            }
            // A sell count of 5 and a commission of 12.5 render as "5单" and "赚12.5元".
            countView.setText(courseShareInfo.getSellCount() + "单");
            commissionView.setText("赚" + courseShareInfo.getSellCommissionAmount() + "元");
            helper.addOnClickListener(R.id.course_share_item_layout);
        }
    }
}
