/*
 * Attaches the views of an inflated MainActivity layout to the activity's fields and detaches them
 * again. The constructor looks up each id under source and stores the view in the matching field
 * of target. unbind later sets every one of those fields back to null and drops target. The two
 * methods must therefore cover the same fields, and unbind may run only once per instance, after
 * construction.
 */
package com.garritia.rml.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garritia.rml.R;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Typed on T so that any MainActivity subclass can be bound; the instance holds target between
 * construction and unbind.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here as its marker that the bindings
   * are already cleared.
   */
  protected T target;

  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws IllegalStateException, naming the quoted
    // field, when the id is absent from source. The AsType variant also throws when the found view
    // cannot be cast to the given class. A layout missing any of these ids therefore fails here,
    // after the fields before it have already been assigned.
    target.tab_home = Utils.findRequiredViewAsType(source, R.id.tab_home, "field 'tab_home'", LinearLayout.class);
    target.tab_home_img = Utils.findRequiredViewAsType(source, R.id.tab_home_img, "field 'tab_home_img'", ImageView.class);
    target.tab_emotion = Utils.findRequiredViewAsType(source, R.id.tab_emotion, "field 'tab_emotion'", LinearLayout.class);
    target.tab_emotion_img = Utils.findRequiredViewAsType(source, R.id.tab_emotion_img, "field 'tab_emotion_img'", ImageView.class);
    target.tab_mine = Utils.findRequiredViewAsType(source, R.id.tab_mine, "field 'tab_mine'", LinearLayout.class);
    target.tab_mine_img = Utils.findRequiredViewAsType(source, R.id.tab_mine_img, "field 'tab_mine_img'", ImageView.class);
    target.music_playing_view = Utils.findRequiredViewAsType(source, R.id.music_playing_view, "field 'music_playing_view'", LinearLayout.class);
    target.music_playing_view_close = Utils.findRequiredViewAsType(source, R.id.music_playing_view_close, "field 'music_playing_view_close'", ImageView.class);
    // The cover is cast to the app's own RoundedImageView, so the layout must use that class for
    // this id.
    target.music_playing_view_cover = Utils.findRequiredViewAsType(source, R.id.music_playing_view_cover, "field 'music_playing_view_cover'", RoundedImageView.class);
    target.music_playing_view_title = Utils.findRequiredViewAsType(source, R.id.music_playing_view_title, "field 'music_playing_view_title'", TextView.class);
    target.music_playing_view_current_duration = Utils.findRequiredViewAsType(source, R.id.music_playing_view_current_duration, "field 'music_playing_view_current_duration'", TextView.class);
    target.music_playing_view_max_length = Utils.findRequiredViewAsType(source, R.id.music_playing_view_max_length, "field 'music_playing_view_max_length'", TextView.class);
    target.music_playing_view_controller = Utils.findRequiredViewAsType(source, R.id.music_playing_view_controller, "field 'music_playing_view_controller'", ImageView.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    // commit is found without a type check, so it is stored as a plain View and the layout may use
    // any view class for it.
    target.commit = Utils.findRequiredView(source, R.id.commit, "field 'commit'");
    target.tv_shape = Utils.findRequiredViewAsType(source, R.id.tv_shape, "field 'tv_shape'", TextView.class);
    target.tv_shape2 = Utils.findRequiredViewAsType(source, R.id.tv_shape2, "field 'tv_shape2'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", ImageView.class);
    target.tv_content_rl = Utils.findRequiredViewAsType(source, R.id.tv_content_rl, "field 'tv_content_rl'", RelativeLayout.class);
    target.et_context = Utils.findRequiredViewAsType(source, R.id.et_context, "field 'et_context'", EditText.class);
    target.column_comment_num = Utils.findRequiredViewAsType(source, R.id.column_comment_num, "field 'column_comment_num'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.anim_ll = Utils.findRequiredViewAsType(source, R.id.anim_ll, "field 'anim_ll'", LinearLayout.class);
    target.column_animation_img = Utils.findRequiredViewAsType(source, R.id.column_animation_img, "field 'column_animation_img'", ImageView.class);
    target.column_dome_rl = Utils.findRequiredViewAsType(source, R.id.column_dome_rl, "field 'column_dome_rl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails fast instead of clearing an already-cleared activity. target is read
    // into a local first, so the check and the clearing use the same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments, any code in MainActivity that reads these fields sees null, and the
    // activity no longer holds references to the layout's views.
    target.tab_home = null;
    target.tab_home_img = null;
    target.tab_emotion = null;
    target.tab_emotion_img = null;
    target.tab_mine = null;
    target.tab_mine_img = null;
    target.music_playing_view = null;
    target.music_playing_view_close = null;
    target.music_playing_view_cover = null;
    target.music_playing_view_title = null;
    target.music_playing_view_current_duration = null;
    target.music_playing_view_max_length = null;
    target.music_playing_view_controller = null;
    target.rl_bottom = null;
    target.commit = null;
    target.tv_shape = null;
    target.tv_shape2 = null;
    target.tv_send = null;
    target.tv_content_rl = null;
    target.et_context = null;
    target.column_comment_num = null;
    target.refreshLayout = null;
    target.recycler_view = null;
    target.anim_ll = null;
    target.column_animation_img = null;
    target.column_dome_rl = null;

    // Dropping target last marks this binding as spent for the check above.
    this.target = null;
  }
}
