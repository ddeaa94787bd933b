/*
 * Connects a PostFrameItemView to the child views of a source view, and later disconnects it. The
 * constructor resolves eighteen resource ids under source, puts each into one package-visible
 * field of the target, and keeps the target so that unbind can null those same fields. unbind may
 * run only once. It uses the stored target as its marker, clearing it first and throwing on any
 * later call.
 */
package com.dorvinia.lizhifm.station.detail.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class PostFrameItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards; unbind uses this to detect a
   * repeated call.
   */
  private PostFrameItemView target;

  /**
   * Must run on the UI thread. Each Utils.findRequiredViewAsType call finds the id under source
   * and casts the view to the given class. If the view is absent or of another type, it fails with
   * an exception whose message uses the quoted field description, so the layout must contain every
   * id listed here.
   */
  @UiThread
  public PostFrameItemView_ViewBinding(PostFrameItemView target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_frame_post_avatar, "field 'avatar'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_username, "field 'username'", TextView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_owner_name, "field 'ownerName'", TextView.class);
    target.avatarOuterFrame = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_avatar_outer_frame, "field 'avatarOuterFrame'", LinearLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_container, "field 'container'", FrameLayout.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_create_time, "field 'createTime'", TextView.class);
    target.staionDetailItemPostFrameProgress = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_progress, "field 'staionDetailItemPostFrameProgress'", TextView.class);
    target.staionDetailItemPostFrameLikeCount = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_like_count, "field 'staionDetailItemPostFrameLikeCount'", TextView.class);
    target.staionDetailItemPostFrameCommentCount = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_comment_count, "field 'staionDetailItemPostFrameCommentCount'", TextView.class);
    target.staionDetailItemPostFrameLikeIcon = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_like_icon, "field 'staionDetailItemPostFrameLikeIcon'", IconFontTextView.class);
    target.staionDetailItemPostFrameAvatarContainer = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_avatar_container, "field 'staionDetailItemPostFrameAvatarContainer'", RelativeLayout.class);
    target.staionDetailItemPostFrameLikeContainer = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_like_container, "field 'staionDetailItemPostFrameLikeContainer'", LinearLayout.class);
    target.postIsTopContainer = Utils.findRequiredViewAsType(source, R.id.ll_post_is_top, "field 'postIsTopContainer'", LinearLayout.class);
    target.stationCommentContainer = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_frame_comment_container, "field 'stationCommentContainer'", LinearLayout.class);
    target.punchDaysTextView = Utils.findRequiredViewAsType(source, R.id.staion_detail_item_post_frame_punch_days, "field 'punchDaysTextView'", TextView.class);
    target.stationDetailPostItemMore = Utils.findRequiredViewAsType(source, R.id.station_detail_post_item_more, "field 'stationDetailPostItemMore'", IconFontTextView.class);
    // The divider is looked up without a cast, so any view type at this id is accepted.
    target.divider = Utils.findRequiredView(source, R.id.view_station_detail_item_divider, "field 'divider'");
    target.commentAndLaudFr = Utils.findRequiredViewAsType(source, R.id.fr_comment_and_laud_list, "field 'commentAndLaudFr'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the fields below can still be
    // nulled after this binding drops its own reference.
    PostFrameItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every bound field of the target is null, so code in the view that reads them
    // after unbind gets null references.
    target.avatar = null;
    target.username = null;
    target.ownerName = null;
    target.avatarOuterFrame = null;
    target.container = null;
    target.createTime = null;
    target.staionDetailItemPostFrameProgress = null;
    target.staionDetailItemPostFrameLikeCount = null;
    target.staionDetailItemPostFrameCommentCount = null;
    target.staionDetailItemPostFrameLikeIcon = null;
    target.staionDetailItemPostFrameAvatarContainer = null;
    target.staionDetailItemPostFrameLikeContainer = null;
    target.postIsTopContainer = null;
    target.stationCommentContainer = null;
    target.punchDaysTextView = null;
    target.stationDetailPostItemMore = null;
    target.divider = null;
    target.commentAndLaudFr = null;
  }
}
