/*
 * Shows VideoRightInfo rows as plain centred TextViews, colours the selected ones, and reports
 * taps to one listener. The data list is never null: a null from the constructor or from setData
 * is replaced by an empty list. setSelectedItem changes the flags on the items themselves and then
 * redraws every row.
 */
package com.garritia.rml.view.videorightview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏播放右侧的倍速 / 清晰度列表，选中项高亮。
 */
public class VideoRightAdapter extends RecyclerView.Adapter<VideoRightAdapter.ViewHolder> {

    /**
     * Opaque ARGB colour for selected rows; the others are white.
     */
    private static final int COLOR_SELECTED = 0xFFF05A2D;

    private Context context;
    private List<VideoRightInfo> data;
    private OnItemClickListener onItemClickListener;

    public VideoRightAdapter(Context context, List<VideoRightInfo> data) {
        this.context = context;
        // The list is kept as given, not copied, so changes the caller makes to it show on the
        // next refresh.
        this.data = data != null ? data : new ArrayList<VideoRightInfo>();
    }

    public void setData(List<VideoRightInfo> data) {
        this.data = data != null ? data : new ArrayList<VideoRightInfo>();
        notifyDataSetChanged();
    }

    /**
     * 只让 item 处于选中状态
     */
    public void setSelectedItem(VideoRightInfo item) {
        for (VideoRightInfo info : data) {
            // Matching is by identity: an item that is equal in content but a different object, or
            // null, leaves every row unselected.
            info.setSelected(info == item);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a bare TextView, 50 dp high with 16 sp text, which is why the holder can
        // cast its itemView straight to TextView.
        TextView textView = new TextView(context);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VideoRightInfo info = data.get(position);
        holder.titleView.setText(info.getTitle());
        holder.titleView.setTextColor(info.isSelected() ? COLOR_SELECTED : Color.WHITE);
        // The click listener captures the row's item at bind time, and a rebind replaces it, so a
        // tap reports the item the row currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still applies.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, VideoRightInfo videoRightInfo);
    }
}
