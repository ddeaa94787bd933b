/*
 * Binds the views of one LiveChatListItem. The constructor looks up thirteen required child views
 * by id and stores them in the item's fields, and unbind nulls the same fields.
 * Utils.findRequiredViewAsType throws when an id is missing or a view has another type, and the
 * message names the field. The binding holds the item until unbind, which may run only once.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveUserLevelLayout;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * The binding object must be kept by whoever binds the item, since only it can unbind.
 */
public class LiveChatListItem_ViewBinding implements Unbinder {
  private LiveChatListItem target;

  @UiThread
  public LiveChatListItem_ViewBinding(LiveChatListItem target) {
    // The item itself is the view searched, so its layout must already be inflated into it.
    this(target, target);
  }

  @UiThread
  public LiveChatListItem_ViewBinding(LiveChatListItem target, View source) {
    // Kept so unbind knows which item to clear.
    this.target = target;

    // A field added here needs its reset in unbind as well, or the item keeps that view after
    // unbinding.
    target.mSendStatusIftv = Utils.findRequiredViewAsType(source, R.id.live_chat_item_send_status_iconfont, "field 'mSendStatusIftv'", IconFontTextView.class);
    target.mUserIconView = Utils.findRequiredViewAsType(source, R.id.live_chat_item_user_icon, "field 'mUserIconView'", UserIconHollowImageView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.live_chat_item_content, "field 'mContentText'", TextView.class);
    target.mUserNameText = Utils.findRequiredViewAsType(source, R.id.live_chat_item_user_name, "field 'mUserNameText'", TextView.class);
    target.mChatTopLayout = Utils.findRequiredViewAsType(source, R.id.live_chat_item_top_layout, "field 'mChatTopLayout'", LinearLayout.class);
    target.mUserFrameLayoutView = Utils.findRequiredViewAsType(source, R.id.user_frame_layout, "field 'mUserFrameLayoutView'", FrameLayout.class);
    target.innerMessageContainer = Utils.findRequiredViewAsType(source, R.id.inner_message_container, "field 'innerMessageContainer'", LinearLayout.class);
    target.iconFontLeftArrow = Utils.findRequiredViewAsType(source, R.id.left_arrow_iconfont, "field 'iconFontLeftArrow'", IconFontTextView.class);
    target.iconFontRightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow_iconfont, "field 'iconFontRightArrow'", IconFontTextView.class);
    target.mContentLl = Utils.findRequiredViewAsType(source, R.id.live_chat_item_content_ll, "field 'mContentLl'", LinearLayout.class);
    target.mLiveUserLevelLayout = Utils.findRequiredViewAsType(source, R.id.live_user_level_layout, "field 'mLiveUserLevelLayout'", LiveUserLevelLayout.class);
    target.mLiveSvgaImageView = Utils.findRequiredViewAsType(source, R.id.live_svga_image, "field 'mLiveSvgaImageView'", SVGAImageView.class);
    target.mAvatarWidgetView = Utils.findRequiredViewAsType(source, R.id.live_avatar_widget_view, "field 'mAvatarWidgetView'", AvatarWidgetView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatListItem target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as used, which the check above tests.
    this.target = null;

    // Nulls each bound field so the item no longer holds its child views; the item must not touch
    // them after this.
    target.mSendStatusIftv = null;
    target.mUserIconView = null;
    target.mContentText = null;
    target.mUserNameText = null;
    target.mChatTopLayout = null;
    target.mUserFrameLayoutView = null;
    target.innerMessageContainer = null;
    target.iconFontLeftArrow = null;
    target.iconFontRightArrow = null;
    target.mContentLl = null;
    target.mLiveUserLevelLayout = null;
    target.mLiveSvgaImageView = null;
    target.mAvatarWidgetView = null;
  }
}
