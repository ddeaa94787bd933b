/*
 * Groups the callback interfaces of the voice room: speaker volume and mute reports, song queue
 * and song board actions, bottom bar actions, playback end and countdown, voice module selection,
 * seat clicks, pitch changes, hit series, resident singer cancellation, seat avatar clicks and PK
 * song start and end. The outer interface declares no methods of its own and only namespaces the
 * nested ones; apart from onSongPlayCountdown, each method is abstract, so an implementer must
 * supply every one.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners;

import com.dorvinia.lizhifm.common.base.models.bean.social.Song;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.AdjustVoiceModule;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SeatItemArenaView;

public interface VoiceRoomCallback {


    /**
     * Receives per-speaker volumes with their total and count, error codes, and per-user mute
     * changes along with network quality.
     */
    interface OnVoiceCallback {
        /**
         * 用户音量回调
         */
        void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume, int speakerNumbers);

        /**
         * 函数出错或者操作失败
         *
         * @param code 错误码
         */
        void onError(int code);

        /**
         * 告知哪个用户静音了声音，或者取消了静音操作
         *
         * @param id          用户ID
         * @param account     用户名
         * @param mute        true => 静音 ， false => 取消静音
         */
        void onUserMuteAudio(final int id, final String account, int networkQuality, boolean mute);
    }


    /**
     * 房间歌曲列表item 操作回调
     */
    interface OnRoomQueenSongOperationCallBack {
        void onSongTop(UserWithSong userWithSong); // 歌曲置顶

        void onSongPlay(UserWithSong userWithSong); // 点播播放

        void onSongDel(UserWithSong userWithSong); // 删除点播
    }


    /**
     * 删除歌曲，歌词进度调整
     */
    interface OnRoomSongBoardViewCallback {

        /**
         * Only onModifyLyricProgress carries data, the song and a speed; the other four board
         * actions take no arguments.
         */
        void onGoToSelectSong();

        void onStartPlay();

        void onDeleteSong(); // 删除当前歌曲

        void onPermitPlay(); // 授权点击

        void onModifyLyricProgress(Song song, float speed); // 修改歌词进度
    }


    /**
     * onDeleteSong has the same signature as the song board's method, so one class implementing
     * both interfaces serves both with a single body.
     */
    interface OnRoomBottomViewCallback {

        void onPresideStartOrPermit(); // 主持人开始演唱或授权

        void onDeleteSong(); // 删除当前歌曲
    }


    interface OnRoomSongPlayCallback {

        /**
         * Receives the queue entry, user and song, whose playback ended.
         */
        void onPlayEnd(UserWithSong userWithSong);

        /**
         * Receives the song's remaining time in ms once a second while it plays; a listener that
         * shows no countdown keeps this default.
         */
        default void onSongPlayCountdown(long remainingTime) {
        }
    }

    /**
     * Receives the AdjustVoiceModule that was selected.
     */
    interface OnMoudleItemSelectCallBack {
        void onItemSelect(AdjustVoiceModule module);
    }


    /**
     * 麦位相关的点击事件
     */
    interface SeatClick {

        /**
         * 显示麦上人员列表对话框
         */
        void showPerformList();


        /**
         * 显示用户可做的操作窗口
         *
         * @param voiceChatSeat 麦位
         */
        void showOperateDialog(VoiceChatSeat voiceChatSeat);


        /**
         * 送礼物
         */
        void onSendGift(VoiceChatSeat voiceChatSeat);

        /**
         * 显示用户卡片
         */
        void onShowUserCard(VoiceChatSeat voiceChatSeat);

        /**
         * 投票
         */
        void onVote(VoiceChatSeat voiceChatSeat);

        /**
         * 关注麦位
         */
        void onFllow(int position);
    }


    /**
     * 音乐音调调节回调
     */
    interface OnMusicPitchCallBack {
        /**
         * 点歌台音调更新
         */
        void onMusicPitchUpdate(int value);
    }

    /**
     * Splits the hit series into a call for each hit and a separate call when the series ends.
     */
    interface OnHitSeriesCallBack {

        void onHitSeriesCallBack();

        void onHitSeriesEndCallBack();
    }


    interface OnResidentSingerCallBack {

        /**
         * Receives the id of the user whose resident singer status is being cancelled.
         */
        void onCancelResidentCallBack(long userId);
    }


    /**
     * 麦位点击
     */
    interface OnVoiceChatSeatProviderCallBack {
        /**
         * 麦位点击
         */
        void onAvatarClick(SeatItemArenaView seatItemArenaView, int position);

        /**
         * 麦位长按
         */
        void onAvatarLongClick(SeatItemArenaView seatItemArenaView, int position);
    }


    /**
     * Signals the start and the end of a PK song game, both without arguments.
     */
    interface OperatePKSong {
        void onStartGame();

        void onEndGame();
    }
}
