/*
 * Binds a mixed list of course rows and empty-view rows for a RecyclerView. The constructor maps
 * each item type to its layout, and convert fills only course rows, leaving the empty-view layout
 * as inflated. Each bind overwrites the view fields and the course field with the current row's
 * values, so they refer only to the most recently bound row. A tap on a course row goes to the
 * listener given through setItemClickListener, which must be set before any tap.
 */
package com.garritia.rml.adapter.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.MainCourseInfo;
import com.garritia.rml.bean.main.MainTypeInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.utils.AppHelper;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.view.flowlayoutview.AutoFlowLayout;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.List;

public class MainTypeAdapter extends BaseMultiItemQuickAdapter<MainTypeInfo, BaseViewHolder> {
    private RoundedImageView coverImage;
    private TextView  titleView, subtitleView, studyCountView;
    private AutoFlowLayout tagLayout;
    private ItemBindListener itemClickListener;
    private MainCourseInfo courseInfo;
    private View dividerView;
    public MainTypeAdapter(List<MainTypeInfo> data) {
        super(data);
        // item type 4: course row, item type 5: empty view
        addItemType(4, R.layout.main_list_item);
        addItemType(5, R.layout.layout_empty_view);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MainTypeInfo item) {
        if (item.getItemType() == 4) {
            // courseInfo is shared across rows and reassigned on every bind, so the click handler
            // below looks the course up by position rather than reading this field.
            courseInfo = item.getCourseInfo();
            LinearLayout courseItemLayout = helper.getView(R.id.course_item_layout);
            coverImage = helper.getView(R.id.course_cover_image);
            studyCountView = helper.getView(R.id.study_count);
            titleView = helper.getView(R.id.course_title_tv);
            subtitleView = helper.getView(R.id.course_sub_title_tv);
            tagLayout = helper.getView(R.id.course_tag_layout);
            dividerView = helper.getView(R.id.divider_view);

            // hide the divider under the last row
            if (helper.getPosition() == mData.size() - 1) {
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImageWithDefault(coverImage, courseInfo.getCover());

            // A total of 12 is shown as "12人学习".
            studyCountView.setText(courseInfo.getTotalStudy() + "人学习");
            if (!TextUtils.isEmpty(courseInfo.getTitle())){
                titleView.setText(courseInfo.getTitle());
            } else {
                titleView.setText("");
            }

            if (!TextUtils.isEmpty(courseInfo.getSubtitle())) {
                subtitleView.setText(courseInfo.getSubtitle());
            } else {
                subtitleView.setText("");
            }

            AppHelper.addTagViews(tagLayout, courseInfo.getTag(), mLayoutInflater, 1);
            helper.getView(R.id.course_item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is tapped, not when it is bound, so the
                    // course passed is the one currently at that row.
                    itemClickListener.onItemBind(v, helper.getPosition(), getData().get(helper.getPosition()).getCourseInfo());
                }
            });
        }
    }

    public void setItemClickListener(ItemBindListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
