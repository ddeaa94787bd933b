/*
 * Builds each row of a room's waiting song queue from a UserWithSong: avatar, name, queue number,
 * badges, gender and age, song name, singer tag and the action buttons. What a row shows depends
 * on the item, on room-wide state read from VoiceFriendRoomState, on the session user id and on
 * hostUserId and selfSeat. Those last two come from setRoomState, so call it before binding.
 * Button clicks go either to operationCallback or to EventBus. unregister releases only the holder
 * that was bound last.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.commonbusiness.base.helper.BadgeViewHelper;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SongDownloadView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * viewProvider for room user information
 * 
 */

public class VoiceRoomWaitingUserItemProvider
		extends LayoutProvider<UserWithSong, VoiceRoomWaitingUserItemProvider.ViewHolder> {

	/**
	 * Used for colours and string resources and for badge binding, so it must stay valid while
	 * rows are shown.
	 */
	private Context context;
	/**
	 * Replaced on every bind, so it holds the most recently bound row, not every visible one.
	 */
	private ViewHolder currentViewHolder;
	/**
	 * Compared with the session user id to decide which rows get the host-only buttons; it stays 0
	 * until setRoomState is called.
	 */
	private long hostUserId;
	private VoiceRoomCallback.OnRoomQueenSongOperationCallBack operationCallback;
	/**
	 * One pool of badge views for all holders, passed to BadgeViewHelper so badge views can be
	 * reused across binds.
	 */
	private SparseArray<LinkedList<View>> recycledViews = new SparseArray<>();
	/**
	 * A value of 0 or more shows the delete button on the user's own row; the default of -1 shows
	 * it only when that row is at layout position 0.
	 */
	private int selfSeat = -1;

	public VoiceRoomWaitingUserItemProvider(Context context) {
		this.context = context;
	}

	/**
	 * Rows that are already bound keep their old buttons until they are bound again.
	 */
	public void setRoomState(long hostUserId, int selfSeat) {
		this.hostUserId = hostUserId;
		this.selfSeat = selfSeat;
	}

	public void setOperationCallback(VoiceRoomCallback.OnRoomQueenSongOperationCallBack operationCallback) {
		this.operationCallback = operationCallback;
	}

	@Override
	protected void bindItem(@NonNull ViewHolder holder, @NonNull UserWithSong userWithSong, int position) {
		// Recorded before binding so that unregister can reach this holder later.
		currentViewHolder = holder;
		holder.setPosition(position);
		holder.bind(userWithSong);
	}

	@NonNull
	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		View view = inflater.inflate(R.layout.view_room_wait_user_list_item, parent, false);
		return new ViewHolder(view);
	}

	class ViewHolder extends com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider.BaseViewHolder {
		@BindView(R2.id.chat_room_wait_user_avatar)
		RoundImageView chatRoomWaitUserAvatar;

		@BindView(R2.id.chat_room_wait_user_NO)
		TextView chatRoomWaitUserNo;

		@BindView(R2.id.chat_room_wait_user_nick_name)
		TextView chatRoomWaitUserNickName;

		@BindView(R2.id.chat_room_wait_user_badges_layout)
		LinearLayout chatRoomWaitUserBadgesLayout;

		@BindView(R2.id.chat_room_wait_user_gender)
		IconFontTextView chatRoomWaitUserGender;

		@BindView(R2.id.chat_room_wait_user_age)
		TextView chatRoomWaitUserAge;

		@BindView(R2.id.chat_room_wait_user_gendar_agell)
		LinearLayout chatRoomWaitUserGendarAgell;

		@BindView(R2.id.chat_room_song_name)
		TextView chatRoomSongName;

		@BindView(R2.id.chat_room_wait_user_delete)
		TextView chatRoomWaitUserDelete;

		@BindView(R2.id.chat_room_wait_user_to_top)
		TextView chatRoomWaitUserToTop;

		@BindView(R2.id.chat_room_wait_user_to_play)
		TextView chatRoomWaitUserToPlay;

		@BindView(R2.id.song_lrc_tag)
		IconFontTextView songLrcTag;

        @BindView(R2.id.status_singing)
        VectorDrawableImageView statuSinging;

		@BindView(R2.id.chat_room_song_statu_fl)
		SongDownloadView chatRoomSongStatuFL;

		@BindView(R2.id.chat_room_singer_tag)
		View chatRoomSingerTag;

		@BindView(R2.id.chat_room_wait_user_to_mic)
		TextView chatRoomWaitUserToMic;

		@BindView(R2.id.item)
		View mItem;

		/**
		 * Kept so isSameSong can compare this row with the room's current singer.
		 */
		private UserWithSong currentSong;

		public ViewHolder(View view) {
			super(view);
			// Fills the @BindView fields from the inflated layout; without it every view field
			// stays null.
			ButterKnife.bind(this, view);
		}

		public void bind(UserWithSong userWithSong) {
			// A null item leaves the row showing whatever it was last bound to.
			currentSong = userWithSong;
			if (userWithSong != null) {
				if (userWithSong.user != null) {
					LZImageLoader.getInstance().displayImage(userWithSong.user.getImage(), chatRoomWaitUserAvatar);
					chatRoomWaitUserNickName.setText(userWithSong.user.name);
				}

				// The int is turned into text so setText does not treat it as a resource id.
				chatRoomWaitUserNo.setText(userWithSong.songIndex + "");
				if (userWithSong.voiceChatRoomUser != null) {
					chatRoomWaitUserAge.setText(userWithSong.voiceChatRoomUser.age + "");
					// Badges are filtered with a filter built from the argument 5, then drawn into
					// the badge layout using views from the shared pool.
					List<UserBadgesForVoiceChatRoom> list = UserBadgesForVoiceChatRoom
							.filterUserBadgesForVoiceChatRoom(userWithSong.voiceChatRoomUser.userBadges,
									                                 UserBadgesForVoiceChatRoom
											                                 .createUserBadgesForVoiceChatRoomFilter(
													5));
					BadgeViewHelper.bindUserBadges(context, list, chatRoomWaitUserBadgesLayout, 0, recycledViews, 12);
				}
				// The session user's id decides the host-only and owner-only buttons and the
				// highlight of the user's own row.
				long currentUserId = SessionDbHolder.getSessionDb().getUid();
				// When connected, songType 1 shows the blue tag, 2 the red tag, and 3 and 4 the
				// wait tag. When not connected, all four show the wait tag. Any other type hides
				// the tag.
				if (VoiceFriendRoomState.getInstance().isConnected()) {
					if (userWithSong.songType == 1) {
						chatRoomSingerTag.setVisibility(View.VISIBLE);
						chatRoomSingerTag.setBackgroundResource(R.drawable.ic_singer_blue);
					} else if (userWithSong.songType == 2) {
						chatRoomSingerTag.setVisibility(View.VISIBLE);
						chatRoomSingerTag.setBackgroundResource(R.drawable.ic_singer_red);
					} else if (userWithSong.songType == 4) {
						chatRoomSingerTag.setVisibility(View.VISIBLE);
						chatRoomSingerTag.setBackgroundResource(R.drawable.ic_singer_wait);
					} else if (userWithSong.songType == 3) {
						chatRoomSingerTag.setVisibility(View.VISIBLE);
						chatRoomSingerTag.setBackgroundResource(R.drawable.ic_singer_wait);
					} else {
						chatRoomSingerTag.setVisibility(View.GONE);
					}
				} else {
					if (userWithSong.songType == 4
							    || userWithSong.songType == 1
							    || userWithSong.songType == 2
							    || userWithSong.songType == 3) {
						chatRoomSingerTag.setVisibility(View.VISIBLE);
						chatRoomSingerTag.setBackgroundResource(R.drawable.ic_singer_wait);
					} else {
						chatRoomSingerTag.setVisibility(View.GONE);
					}
				}
				// songType 1 to 4 count as song rows. For example, for the host on a row with
				// songIndex 2 and state 0, the delete and to-top buttons show; with songIndex 1,
				// to-top hides.
				if (userWithSong.songType == 4
						    || userWithSong.songType == 1
						    || userWithSong.songType == 2
						    || userWithSong.songType == 3) {
					setSingingState(userWithSong.state == 1);
					//只能删除点的歌
					chatRoomWaitUserDelete.setVisibility(
							hostUserId == currentUserId || userWithSong.user.userId == currentUserId ? View.VISIBLE :
									View.GONE);
					// Shown only to the host, and only on the row matching VoiceFriendRoomState's
					// current singer.
					chatRoomWaitUserToPlay
							.setVisibility(hostUserId == currentUserId && isSameSong(VoiceFriendRoomState.getInstance()
									                                                .getCurrentSinger()) ? View.VISIBLE :
									               View.GONE);
					// 房主才可以置顶歌曲 当前歌手和当前等待歌手不可以置顶
					chatRoomWaitUserToTop
							.setVisibility(hostUserId == currentUserId && (userWithSong.songIndex != 1) && userWithSong
									                                                                              .state != 1 ?
									               View.VISIBLE : View.GONE);
					chatRoomWaitUserToMic.setVisibility(View.GONE);
				} else {
					setSingingState(false);
					chatRoomWaitUserDelete.setVisibility(View.GONE);
					chatRoomWaitUserToTop.setVisibility(View.GONE);
					chatRoomWaitUserToPlay
							.setVisibility(hostUserId == currentUserId && isSameSong(VoiceFriendRoomState.getInstance()
									                                                .getCurrentSinger()) ? View.VISIBLE :
									               View.GONE);
					chatRoomWaitUserToMic
							.setVisibility(hostUserId == currentUserId && userWithSong.songIndex > 0 ? View.VISIBLE
									               : View.GONE);
				}
				// The play button's style is only updated on the current singer's row, and it is
				// enabled only when the room level is 1.
				int level = VoiceFriendRoomState.getInstance().getRoomLevel();
				if (isSameSong(VoiceFriendRoomState.getInstance().getCurrentSinger())) {
					updatePlayButton(level == 1);
				}

				// The user's own row is highlighted, and the delete visibility set above is
				// overridden. For example, at layout position 3 with selfSeat -1 the button hides
				// even though the owner rule had shown it.
				if (userWithSong.user.userId == currentUserId) {
					LogUtils.debug("[dev del gone] user name = %s, song = %s, selfSeat = %d.", userWithSong.user.name,
							userWithSong.song.name, selfSeat);

					mItem.setBackgroundColor(context.getResources().getColor(R.color.color_30000));
					if (selfSeat >= 0) {
						chatRoomWaitUserDelete.setVisibility(View.VISIBLE);
					} else if (getLayoutPosition() == 0) {
						chatRoomWaitUserDelete.setVisibility(View.VISIBLE);
					} else {
						chatRoomWaitUserDelete.setVisibility(View.GONE);
					}
				} else {
					mItem.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
				}

				// Passes the room seat and the row's current layout position so the status view
				// can decide what to show.
				chatRoomSongStatuFL.updateSongStatus(userWithSong, selfSeat, getLayoutPosition());

				// The lyric tag shows only when the song has a lyric whose url is not blank.
				if (userWithSong.song != null && userWithSong.song.lyric != null) {
					songLrcTag.setVisibility(StringUtils2.isBlankOrNull(userWithSong.song.lyric.url) ? View.GONE :
							                         View.VISIBLE);
				} else {
					songLrcTag.setVisibility(View.GONE);
				}
				setGender(userWithSong.user.gender);
				if (userWithSong.song != null) {
                    chatRoomSongName.setText(userWithSong.song.name);
                }
				// Listeners are set again on every bind so that a reused holder acts on its newest
				// item, not on the one it first held.
				bindUserClick(chatRoomWaitUserToMic, userWithSong);
				bindSongTopClick(chatRoomWaitUserToTop, userWithSong);
				bindSongDeleteClick(chatRoomWaitUserDelete, userWithSong);
				bindSongPlayClick(chatRoomWaitUserToPlay, userWithSong);

			}
		}

		/**
		 * True enables the button in full black; false disables it and gives it the lighter
		 * colour.
		 */
		private void updatePlayButton(boolean isAcousticRoom) {
			chatRoomWaitUserToPlay.setEnabled(isAcousticRoom);
			chatRoomWaitUserToPlay.setTextColor(isAcousticRoom ?
					                                    context.getResources()
							                                    .getColor(R.color.color_000000) :
					                                    context.getResources()
							                                    .getColor(R.color.color_000000_20));
		}

		/**
		 * Matches on both song id and user id, so the same song queued by two users only matches
		 * the right row. Null gives false, and both items need non-null song and user.
		 */
		private boolean isSameSong(UserWithSong searchingSong) {
			return searchingSong != null
					       && searchingSong.song.id.equals(currentSong.song.id)
					       && searchingSong.user.userId == currentSong.user.userId;
		}

        /**
         * 更新当前是否在唱的状态
         *
         * @param isSinging
         */
        private void setSingingState(boolean isSinging) {
            // The singing icon and the queue number swap places, so exactly one of them is
            // visible.
            statuSinging.setVisibility(isSinging ? View.VISIBLE : View.GONE);
            chatRoomWaitUserNo.setVisibility(isSinging ? View.GONE : View.VISIBLE);
            if (isSinging) {
                // The animation starts just before the next draw, once the view is laid out. The
                // listener removes itself so it runs once, and returning false skips that one draw
                // pass.
                statuSinging.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        statuSinging.getViewTreeObserver().removeOnPreDrawListener(this);
                        statuSinging.playVectorAnim(R.drawable.playing_spectrum_vector_anim_c10bfaf);
                        return false;
                    }
                });
            } else {
                // Stopped explicitly because a reused holder may still be running the animation
                // from an earlier item.
                statuSinging.stopVectorAnim(R.drawable.playing_spectrum_vector_anim_c10bfaf);
            }
        }

        private void bindUserClick(TextView view, final UserWithSong userWithSong) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (userWithSong != null && userWithSong.user != null) {
						// Posts a code-3 event with the user id on the default EventBus, not
						// through operationCallback.
						EventBus.getDefault().post(VoiceRoomEvent.of(3, userWithSong.user.userId));
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		private void bindSongTopClick(TextView view, final UserWithSong userWithSong) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// Dropped quietly when no callback is set.
					if (operationCallback != null && userWithSong != null) {
						operationCallback.onSongTop(userWithSong);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		private void bindSongDeleteClick(TextView view, final UserWithSong userWithSong) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					// The analytics click is recorded before the callback is checked, so it is
					// logged even when no callback is set.
					VocalAnalytics.trackSongListDeleteClick(userWithSong.song.id);
					if (operationCallback != null && userWithSong != null) {
						operationCallback.onSongDel(userWithSong);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		private void bindSongPlayClick(TextView view, final UserWithSong userWithSong) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					if (operationCallback != null && userWithSong != null) {
						operationCallback.onSongPlay(userWithSong);
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		}

		private void setGender(int gender) {
			// Only 1 gets the female icon and background; any other value, 0 included, is shown as
			// male.
			if (gender == 1) {
				chatRoomWaitUserGender.setText(R.string.ic_female);
				chatRoomWaitUserGendarAgell
						.setBackgroundResource(R.drawable.chat_room_wait_user_gender_female_age_shape);
			} else {
				chatRoomWaitUserGender.setText(R.string.ic_male);
				chatRoomWaitUserGendarAgell.setBackgroundResource(R.drawable.chat_room_wait_user_gender_male_age_shape);
			}
		}

		/**
		 * Unregisters the song status view from EventBus; it is called from the provider's
		 * unregister.
		 */
		public void release() {
			if (chatRoomSongStatuFL != null) {
				chatRoomSongStatuFL.unregisterEventBus();
				LogUtils.debug("[dev] unRegisterEventBus");
			}
		}
	}

	/**
	 * Only the holder bound last is released; any other holders keep their status views
	 * registered.
	 */
	public void unregister() {
		if (currentViewHolder != null) {
			currentViewHolder.release();
			LogUtils.debug("[dev] unRegisterEventBus");
		}

	}
}
