/*
 * Binds LiveTypeInfo items to a RecyclerView, using one layout for live entries (type 1) and
 * another for a loading indicator (type 2). Only type-1 rows are filled in: cover, title, host
 * nickname, a status line picked by the live status code, and a click handler. The click handler
 * passes the tapped row's LiveInfo to the listener given through setClickListener, so that
 * listener must be set before any row can be tapped.
 */
package com.garritia.rml.adapter.live2;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.live.LiveTypeInfo;
import com.garritia.rml.callback.ItemBindListener;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.List;

public class LiveListAdapter extends BaseMultiItemQuickAdapter<LiveTypeInfo, BaseViewHolder> {
    /**
     * item点击事件的回调
     */
    private ItemBindListener itemBindListener;

    /**
     * Overwritten on every type-1 bind, so it only holds the last bound row's data; the click
     * handler looks the row up in the list rather than reading this field.
     */
    private LiveInfo liveInfo;

    /**
     * Like liveInfo, these view references are reassigned on every bind and point at the most
     * recently bound row's views.
     */
    private RoundedImageView coverImage;
    private TextView titleView;
    private TextView nicknameView;
    private TextView statusView;
    private View dividerView;

    public LiveListAdapter(List<LiveTypeInfo> data) {
        super(data);
        //直播
        addItemType(1, R.layout.item_live);
        //加载圈
        addItemType(2, R.layout.item_progress);
    }


    @Override
    protected void convert(final BaseViewHolder holder, LiveTypeInfo item) {
        // Type-2 progress rows fall through the switch with no binding, so they show their layout
        // as inflated.
        switch (item.getItemType()) {
            case 1:
                liveInfo = item.getLiveInfo();
                LinearLayout linlayout = (LinearLayout)holder.getView(R.id.linlayout);
                coverImage = holder.getView(R.id.cover_image);
                titleView = holder.getView(R.id.title);
                nicknameView = holder.getView(R.id.nickname);
                statusView = holder.getView(R.id.status);
                dividerView = holder.getView(R.id.divider);

                // Hides the divider under the last row only. The else branch sets it back to
                // visible because recycled holders may still be INVISIBLE; with 5 rows, only
                // position 4 hides it.
                if (holder.getPosition() == mData.size() - 1) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }

                ImageLoader.loadImageWithDefault(coverImage, liveInfo.getCoverUrl());
                // Empty or null titles set "" explicitly, so a recycled view never keeps an
                // earlier row's text.
                if (!TextUtils.isEmpty(liveInfo.getTitle())) {
                    titleView.setText(liveInfo.getTitle());
                } else {
                    titleView.setText("");
                }

                if (!TextUtils.isEmpty(liveInfo.getNickname())) {
                    nicknameView.setText("主播：" + liveInfo.getNickname());
                } else {
                    nicknameView.setText("");
                }

                // Status 0 shows the notice start time and 1 shows the live string in another
                // color; any other value shows the actual start time.
                if (liveInfo.getStatus() == 0) {
                    statusView.setText(DateUtils.formatDateTimeMinutes(liveInfo.getNoticeStartTime()) + "开始直播");
                    statusView.setTextColor(mContext.getResources().getColor(R.color.FF8E8E8E));
                } else if (liveInfo.getStatus() == 1) {
                    statusView.setText(mContext.getResources().getString(R.string.text_live_status));
                    statusView.setTextColor(mContext.getResources().getColor(R.color.FFF0423F));
                } else {
                    statusView.setText(DateUtils.formatDateTimeMinutes(liveInfo.getStartTime()) + "开始直播");
                    statusView.setTextColor(mContext.getResources().getColor(R.color.FF8E8E8E));
                }

                // A new listener is attached on every bind, and the position is read when the
                // click happens rather than captured at bind time.
                holder.getView(R.id.linlayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemBindListener.onItemBind(v, holder.getPosition(), getData().get(holder.getPosition()).getLiveInfo());
                    }
                });
                break;
        }
    }

    /**
     * 设置item点击事件
     */
    public void setClickListener(ItemBindListener listener) {
        this.itemBindListener = listener;
    }
}
