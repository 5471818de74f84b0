/*
 * Binds video comment rows (type 1) and a loading-indicator row (type 2) from VideoTypeInfo items.
 * For a comment it loads the avatar with a default-avatar placeholder and fills in the nickname,
 * the content and a relative time. The author badge is shown only when the stored current user id
 * equals the comment's author id, and the badge is registered as a child click target. Progress
 * rows get no binding.
 */
package com.garritia.rml.adapter.video2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;
import com.garritia.rml.bean.video.VideoCommentInfo;
import com.garritia.rml.bean.video.VideoTypeInfo;
import com.garritia.rml.utils.ImageLoader;
import com.garritia.rml.utils.date.DateUtils;
import com.garritia.rml.view.roundedimage.RoundedImageView;

import java.util.List;

public class VideoCommentAdapter extends BaseMultiItemQuickAdapter<VideoTypeInfo, BaseViewHolder> {
    private RoundedImageView avatarImage;
    private TextView nicknameView;
    private ImageView authorBadge;
    private ImageView vipBadge;
    private TextView contentView;
    private TextView timeView;

    private String timeText;

    /**
     * Reassigned on every type-1 bind along with the view fields above, so each only refers to the
     * last bound comment.
     */
    private VideoCommentInfo commentInfo;
    public VideoCommentAdapter(List<VideoTypeInfo> data) {
        super(data);
        //加载圈
        addItemType(2, R.layout.item_progress);
        // 评论
        addItemType(1, R.layout.item_video_comment);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoTypeInfo item) {
        switch (item.getItemType()) {
            case 1:
                commentInfo = item.getVideoCommentInfo();
                avatarImage = holder.getView(R.id.avatar);
                nicknameView = holder.getView(R.id.comment_nickname);
                contentView = holder.getView(R.id.comment);
                timeView = holder.getView(R.id.time);
                authorBadge = holder.getView(R.id.author_badge);
                vipBadge = holder.getView(R.id.vip_badge);

                // 绑定数据
                if (commentInfo != null) {
                    // 1.设置头像
                    ImageLoader.loadImageWithPlaceholder(avatarImage, commentInfo.getHeadimgurl(), R.mipmap.default_avatar);

                    // 2.vip角标（暂未使用）
                    if (commentInfo.isVip()) {
                        vipBadge.setVisibility(View.GONE);
                    } else {
                        vipBadge.setVisibility(View.GONE);
                    }

                    // 3.昵称
                    if (!TextUtils.isEmpty(commentInfo.getNickname())) {
                        nicknameView.setText(commentInfo.getNickname());
                    } else {
                        nicknameView.setText("");
                    }

                    // 4.评论内容
                    if (!TextUtils.isEmpty(commentInfo.getContent())) {
                        contentView.setText(commentInfo.getContent());
                    } else {
                        contentView.setText("");
                    }

                    // 5.时间
                    timeText = DateUtils.formatRelativeTime(commentInfo.getCreated());
                    timeView.setText(timeText);

                    // 6.判断是否为作者
                    if (AppPreferences.getInstance().getUserId() == commentInfo.getAuthorId()) {
                        authorBadge.setVisibility(View.VISIBLE);
                    } else {
                        authorBadge.setVisibility(View.GONE);
                    }
                }

                // 设置点击监听
                holder.addOnClickListener(R.id.author_badge);

                break;
        }
    }
}
