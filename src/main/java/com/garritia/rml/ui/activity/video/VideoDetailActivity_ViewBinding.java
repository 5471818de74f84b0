/*
 * Wires the views of a video detail screen into the fields of a VideoDetailActivity and later
 * clears them. The constructor looks up each view by resource id inside source and stores it on
 * target, so the target's fields are usable only between construction and unbind. unbind nulls
 * every bound field and drops the target reference, which makes a second unbind call throw.
 */
package com.garritia.rml.ui.activity.video;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garritia.rml.R;
import com.garritia.rml.view.AudioController.AudioView;

public class VideoDetailActivity_ViewBinding<T extends VideoDetailActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null here means the bindings are already
     * cleared.
     */
    protected T target;

    /**
     * source is the root searched for every id; all 25 lookups are required, so a layout lacking
     * any one of them stops binding with an exception that names the field.
     */
    public VideoDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the found view to the given class; a view of another
        // type fails the cast, and the quoted field name appears in the error.
        target.video_tablayout = Utils.findRequiredViewAsType(source, R.id.video_tablayout, "field 'video_tablayout'", SlidingTabLayout.class);
        target.video_viewpager = Utils.findRequiredViewAsType(source, R.id.video_viewpager, "field 'video_viewpager'", ViewPager.class);
        target.detail_video_include_rl = Utils.findRequiredViewAsType(source, R.id.detail_video_include_rl, "field 'detail_video_include_rl'", RelativeLayout.class);
        target.video_back_img = Utils.findRequiredViewAsType(source, R.id.video_back_img, "field 'video_back_img'", ImageView.class);
        target.video_right_share = Utils.findRequiredViewAsType(source, R.id.video_right_share, "field 'video_right_share'", ImageView.class);
        target.list_item_container = Utils.findRequiredViewAsType(source, R.id.list_item_container, "field 'list_item_container'", FrameLayout.class);
        target.list_item_btn = Utils.findRequiredViewAsType(source, R.id.list_item_btn, "field 'list_item_btn'", ImageView.class);
        target.video_full_container = Utils.findRequiredViewAsType(source, R.id.video_full_container, "field 'video_full_container'", FrameLayout.class);
        target.my_audio_view = Utils.findRequiredViewAsType(source, R.id.my_audio_view, "field 'my_audio_view'", AudioView.class);
        target.video_detail_no_vip_ll = Utils.findRequiredViewAsType(source, R.id.video_detail_no_vip_ll, "field 'video_detail_no_vip_ll'", LinearLayout.class);
        target.video_detail_buttom_rl = Utils.findRequiredViewAsType(source, R.id.video_detail_buttom_rl, "field 'video_detail_buttom_rl'", RelativeLayout.class);
        target.img_vip_text = Utils.findRequiredViewAsType(source, R.id.img_vip_text, "field 'img_vip_text'", TextView.class);
        target.img_buy_text = Utils.findRequiredViewAsType(source, R.id.img_buy_text, "field 'img_buy_text'", TextView.class);
        target.img_buy_course_text = Utils.findRequiredViewAsType(source, R.id.img_buy_course_text, "field 'img_buy_course_text'", TextView.class);
        target.video_like_img_ll = Utils.findRequiredViewAsType(source, R.id.video_like_img_ll, "field 'video_like_img_ll'", LinearLayout.class);
        target.video_like_img = Utils.findRequiredViewAsType(source, R.id.video_like_img, "field 'video_like_img'", ImageView.class);
        target.video_like_num = Utils.findRequiredViewAsType(source, R.id.video_like_num, "field 'video_like_num'", TextView.class);
        target.video_collection_img_ll = Utils.findRequiredViewAsType(source, R.id.video_collection_img_ll, "field 'video_collection_img_ll'", LinearLayout.class);
        target.video_collection_img = Utils.findRequiredViewAsType(source, R.id.video_collection_img, "field 'video_collection_img'", ImageView.class);
        target.video_detail_comment_ll = Utils.findRequiredViewAsType(source, R.id.video_detail_comment_ll, "field 'video_detail_comment_ll'", RelativeLayout.class);
        target.video_detail_rl = Utils.findRequiredViewAsType(source, R.id.video_detail_rl, "field 'video_detail_rl'", RelativeLayout.class);
        target.video_detail_input_ll = Utils.findRequiredViewAsType(source, R.id.video_detail_input_ll, "field 'video_detail_input_ll'", LinearLayout.class);
        target.video_detail_input = Utils.findRequiredViewAsType(source, R.id.video_detail_input, "field 'video_detail_input'", EditText.class);
        target.confrim_btn = Utils.findRequiredViewAsType(source, R.id.confrim_btn, "field 'confrim_btn'", ImageView.class);
        // input_view is bound as a plain View, so no cast is applied to it.
        target.input_view = Utils.findRequiredView(source, R.id.input_view, "field 'input_view'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind: after the first call target is null, so repeating it
        // throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field means the activity no longer holds references to these views after
        // unbinding.
        target.video_tablayout = null;
        target.video_viewpager = null;
        target.detail_video_include_rl = null;
        target.video_back_img = null;
        target.video_right_share = null;
        target.list_item_container = null;
        target.list_item_btn = null;
        target.video_full_container = null;
        target.my_audio_view = null;
        target.video_detail_no_vip_ll = null;
        target.video_detail_buttom_rl = null;
        target.img_vip_text = null;
        target.img_buy_text = null;
        target.img_buy_course_text = null;
        target.video_like_img_ll = null;
        target.video_like_img = null;
        target.video_like_num = null;
        target.video_collection_img_ll = null;
        target.video_collection_img = null;
        target.video_detail_comment_ll = null;
        target.video_detail_rl = null;
        target.video_detail_input_ll = null;
        target.video_detail_input = null;
        target.confrim_btn = null;
        target.input_view = null;

        // Cleared only after all fields, so the null check above can tell that an unbind has
        // completed.
        this.target = null;
    }
}
