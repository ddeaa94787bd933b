/*
 * Connects a VoiceFriendMessageListItem to the views inside source. Each bound field is looked up
 * by id and cast to its declared type, and a missing view or a wrong type raises an error naming
 * the field. The content, invite and redPacketMsgLayout views forward clicks to onViewClicked
 * through debouncing listeners. The content view also forwards long presses to onViewLongClick and
 * returns its result. unbind undoes all of this and may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceFriendMessageListItem_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, and a null value marks the binding as already released.
	 */
	private VoiceFriendMessageListItem target;

	/**
	 * Kept so that unbind can remove their listeners after the target's fields are nulled.
	 */
	private View contentLayoutView;
	private View inviteRoomView;
	private View redPacketMsgView;

	@UiThread
	public VoiceFriendMessageListItem_ViewBinding(final VoiceFriendMessageListItem target, View source) {
		this.target = target;

		View view;
		target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", TextView.class);
		target.mBadgesLayout = Utils.findRequiredViewAsType(source, R.id.badges_layout, "field 'mBadgesLayout'", LinearLayout.class);
		// The description string lists every binding on this view and is used in the error if the
		// view is absent.
		view = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout', method 'onViewClicked', and method 'onViewLongClick'");
		target.contentLayout = Utils.castView(view, R.id.content_layout, "field 'contentLayout'", FrameLayout.class);
		contentLayoutView = view;
		// Debouncing ignores a click that follows an accepted one too quickly, so a double tap
		// runs onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// Not debounced; the returned value tells Android whether the long press was consumed.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p0) {
				return target.onViewLongClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.invite_room_layout, "field 'inviteRoomLayout' and method 'onViewClicked'");
		target.inviteRoomLayout = Utils.castView(view, R.id.invite_room_layout, "field 'inviteRoomLayout'", RelativeLayout.class);
		inviteRoomView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.inviteUserAvatar = Utils.findRequiredViewAsType(source, R.id.invite_user_avatar, "field 'inviteUserAvatar'", RoundImageView.class);
		target.inviteContent = Utils.findRequiredViewAsType(source, R.id.invite_content, "field 'inviteContent'", TextView.class);
		target.mGameEmotionResultLayout = Utils.findRequiredViewAsType(source, R.id.layout_emotion_result, "field 'mGameEmotionResultLayout'", LinearLayout.class);
		target.normalMsgLayout = Utils.findRequiredViewAsType(source, R.id.normal_msg_layout, "field 'normalMsgLayout'", ConstraintLayout.class);
		view = Utils.findRequiredView(source, R.id.red_packet_msg_layout, "field 'redPacketMsgLayout' and method 'onViewClicked'");
		target.redPacketMsgLayout = Utils.castView(view, R.id.red_packet_msg_layout, "field 'redPacketMsgLayout'", RelativeLayout.class);
		redPacketMsgView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		target.redPacketMsgTitle = Utils.findRequiredViewAsType(source, R.id.red_packet_msg_title, "field 'redPacketMsgTitle'", TextView.class);
		target.redPacketMsgFrom = Utils.findRequiredViewAsType(source, R.id.red_packet_msg_from, "field 'redPacketMsgFrom'", TextView.class);
		target.redPacketImg = Utils.findRequiredViewAsType(source, R.id.red_packet_img, "field 'redPacketImg'", ImageView.class);
		target.inviteTips = Utils.findRequiredViewAsType(source, R.id.invite_tips, "field 'inviteTips'", TextView.class);
		target.redPacketMsgTips = Utils.findRequiredViewAsType(source, R.id.red_packet_msg_tips, "field 'redPacketMsgTips'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		VoiceFriendMessageListItem target = this.target;
		// A second unbind throws instead of clearing again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these fields drops the target's references to its views.
		target.mContentView = null;
		target.mBadgesLayout = null;
		target.contentLayout = null;
		target.inviteRoomLayout = null;
		target.inviteUserAvatar = null;
		target.inviteContent = null;
		target.mGameEmotionResultLayout = null;
		target.normalMsgLayout = null;
		target.redPacketMsgLayout = null;
		target.redPacketMsgTitle = null;
		target.redPacketMsgFrom = null;
		target.redPacketImg = null;
		target.inviteTips = null;
		target.redPacketMsgTips = null;

		// Removing the listeners stops these views from calling back into the target after
		// unbinding.
		contentLayoutView.setOnClickListener(null);
		contentLayoutView.setOnLongClickListener(null);
		contentLayoutView = null;
		inviteRoomView.setOnClickListener(null);
		inviteRoomView = null;
		redPacketMsgView.setOnClickListener(null);
		redPacketMsgView = null;
	}
}
