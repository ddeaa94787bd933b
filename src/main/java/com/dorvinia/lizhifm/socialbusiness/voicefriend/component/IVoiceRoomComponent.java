/*
 * Declares the contract for a karaoke voice room screen in three parts. The view renders seats,
 * lyrics, widgets, ranks and dialogs. The presenter handles room membership, singing operations,
 * audio focus and player info. The model issues network requests that return RxJava observables.
 * The view also receives audio callbacks such as volume indications, errors, mute results and
 * network quality per uid. Every room-scoped model request takes the current operating room id as
 * an argument instead of reading it from model state.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.component;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeRankList;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomWidget;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.common.presenter.IBasePresenter;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.ButtonsModel;
import com.dorvinia.lizhifm.socialcontact.SocialContactController;

import io.reactivex.Observable;

import java.io.InputStream;
import java.util.List;

public interface IVoiceRoomComponent {

	interface IView extends IBaseView {

		void showToastMsg(String msg);

		void initPresenter();

		void renderNewComingUser(VoiceChatRoomUser newComeUser);

		void renderRoomRankView(KaraokeRankList karaokeRankList);

		void pauseLyricView();

		void stopLyricView();

		void showLyricView(boolean isLyricPause);

		void showLyricTime(long lyricTime);

		/**
		 * Declared to throw Exception, so every caller must catch or propagate failures raised
		 * while reading the lyric stream.
		 */
		void playLyric(InputStream is, long currentSongId, long songCreateTime, String lyricDownloadUrl) throws Exception;

		void sycLyric(long serverTime, long currentTime);

		/**
		 * This is the only IView method that returns a value; every other one is a void command.
		 */
		boolean isLyricPlaying();

		/**
		 * 主动一瞥
		 */
		void showInfoFansView();

		void updateMessageListView();

		void renderRelationViewHeader(int relationType);

		void renderWidgets(List<VoiceChatRoomWidget> list);

		void viewRelease();

		void onRoomInfoUpdate(final boolean isJoinChannel);

		void msgListBindChatRoom();

		void resetSongBoard();


		/**
		 *
		 * 视图相关
		 */
		void updateRoomView();

		void action();

		void updateViewSongBoardSongData(UserWithSong userWithSong);

		void seatRoomOnError(int errorCode);

		/**
		 * One call carries per-speaker AudioSpeakerInfo entries together with a total volume and
		 * an audio status code.
		 */
		void seatRoomonAudioVolumeIndication(AudioSpeakerInfo[] audioVolumeInfos, int totalVolume, int audioStatus);

		/**
		 * 显示推送弹窗
		 */
		void showSenderInviteDialog(List<ButtonsModel> buttons, String msg);

		/**
		 * 需求改变无歌词界面状态
		 */
		void hasNotLyric();

		void notifySeatsView();

		void executeDownMic();

		void executeGetWaitingSongList(VoiceChatRoomData data);

		void renderCover();

		void onUserMuteAudio(int uid, String deviceId, int muteCount, boolean success);

		void updateNetWorkQuality(int uid, int txQuality, int rxQuality);

		void showNoteMusic(int status);

		void cancelNoteMusic();

		void showBeforePermitPresideTips();

		void showBeforePermitOtherTips();

		void resetMusicPitch();

		void setTimeViewVisible(boolean isSinging);

		void toggleVoteLayoutVisible(int visibility);

		void executeEnableMic(boolean enableMic, boolean enableSelectOperation);

		void renderPlayerDialogView(VoiceChatRoomUser user);

		void showPlayerView(VoiceChatRoomUser voiceChatRoomUser, VoiceChatSeat voiceChatSeat);

		void setRoomBackGround(String coverLarge);
	}

	/**
	 * Three methods return values synchronously: getUserBadges, isMyselfSing and
	 * isRoomResidentSinger. All other calls are void commands, several of them in pairs such as
	 * init/release and acquireScreenLock/releaseScreenLock.
	 */
	interface IPresenter extends IBasePresenter {
		void init(Context context);

		void release();

		void getPlayersWidget(List<Long> userIds);

		/**
		 * The wildcard return type lets callers read UserBadge items, but they cannot add elements
		 * other than null without a cast.
		 */
		List<? extends UserBadge> getUserBadges(long userId);

		void getPlayersInfo(List<Long> userIds,boolean isNewRoom);

		void showPlayer(VoiceChatSeat voiceChatSeat);

		void sendGetSingingProcessScene();

		void onSongPlayStart();

		void onSongPlayEnd(UserWithSong userWithSong);

		void sendFollowRequest(long userId);

		void showObserverPlayer(long userId);

		void onMessageSenderIdsAdded(List<Long> senderIds);

		boolean isMyselfSing();

		void sendKeepHeartBeatScene(long currentOperateRoomId);

		void leaveRoomChanel();

		void forceLeaveRoomChanel();

		void sendGetChatRoomUserPopularity(long userId);

		/**
		 * The operation is an int code, and the song id is passed as a String. The matching IModel
		 * method additionally takes the room id as its first argument.
		 */
		void sendOperateSingingScene(long userId, int type,String name,String songId);
		void sendUpdateVoiceChatRoomScene();
		void delaySendGetSingingProcessScene();

		void acquireScreenLock();

		void releaseScreenLock();

		void resumeMusicFocus();

		void onSongPermitPlay();

		void onPresideStartOrPermit();

		void audienceAudioJoinInChannel(SocialContactController.ConnectSDKType connectSDKType);

		void stopLiveRecordVol();

		void isHeadsetOn(boolean isHeadSetOn);

		void adjustStreamVolume(int muteCount);

		void executeUserToMic(long targetId);//下麦

		void updateIdentity(boolean isMySelfSing);

		boolean isRoomResidentSinger(long targetId);
	}

	/**
	 * Every request returns an Observable, except sendGetKaraokeRankList, which returns a
	 * SceneObservable carrying the rank list response.
	 */
	interface IModel {
		/**
		 * Raw Observable types leave the emitted items untyped, so subscribers must cast to the
		 * response they expect.
		 */
		Observable sendFollowScene(long userId);

		Observable sendDeleteSelectedSongsScene(long currentOperateRoomId, List<UserIdWithSongId> userIdWithSongIds);

		/**
		 * Unlike the presenter's getPlayersInfo, this takes the current operating room id instead
		 * of an isNewRoom flag.
		 */
		Observable getPlayersInfo(List<Long> userIds,long currentOperateRoomId);

		SceneObservable<LZGamePtlbuf.ResponseKaraokeRankList> sendGetKaraokeRankList(long currentOperateRoomId, int rankStartIndex);

		Observable sendGetSingingProcessScene(long currentOperateRoomId, String bsUrl, long mLastCreateTime);

		Observable sendKeepHeartBeatScene(long currentOperateRoomId);

		Observable sendOperateSingingScene(long currentOperateRoomId, int operateType, String name, String id);
	}
}
