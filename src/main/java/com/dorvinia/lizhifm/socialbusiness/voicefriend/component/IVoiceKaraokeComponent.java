/*
 * Declares the view, presenter and model sides of the voice room's karaoke features. The
 * presenter's methods name join, subscribe, vote, emotion and competition actions, the model's
 * methods return raw Observables for the matching requests, and the view's methods render the room
 * header, widgets, background, votes, countdown, settlement and dialogs.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.component;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomWidget;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.common.presenter.IBasePresenter;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract between the voice room's karaoke view (VoiceRoomActivity), KaraokePresenter and
 * VoiceKaraokeModel: joining, subscribing, voting, emotions and the karaoke competition.
 */
public interface IVoiceKaraokeComponent {

    interface IView extends IBaseView {
        void animKaraokePosterView();

        void showKaraokePosterView();

        void dissmissDialog();

        void executeGetWaitingSongList();

        void handleVote(int stage, boolean voted);

        void hideKaraokeSettleAccountView();

        void playGameEmotionAtSeat(int userId, GameLogicalEmotion gameLogicalEmotion);

        void renderAll(boolean isRoomInfoUpdate);

        void renderHeadRoomLevel(String text);

        void renderLiChiViewHeader(int liChiCount);

        void renderOnLineViewHeader(int onlineMemberCount);

        void renderRelationViewHeader(boolean followed);

        /**
         * Overload of the boolean form: this one takes a type id instead of a followed flag.
         */
        void renderRelationViewHeader(int typeId);

        void renderWidgets(List<VoiceChatRoomWidget> userWidgets);

        void setRoomBackGround(String background);

        void showBeforePermitPresideTips();

        void showKaraokeCountDownView();

        void showKaraokeSettleAccountView(LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess res);

        /**
         * The Runnable is the action to run if the dialog is cancelled; cancelable says whether it
         * can be.
         */
        void showProgressDialogs(String message, boolean cancelable, Runnable onCancelListener);

        void showToastMsg(String msg);

        void showVoiceRoomPasswordFailedDialog(String roomNumber, String tips);

        void showVoteTips();

        void toggleVisibleVSImg(boolean isVisible);

        /**
         * Takes an int visibility, while toggleVisibleVSImg takes a boolean.
         */
        void toggleVoteLayoutVisible(int visible);

        void updateWinCount();
    }

    interface IPresenter extends IBasePresenter {
        void init(Context context);

        void release();

        void subscribeChatRoom(int storeFlag);

        void delaySendGetKaraokeCompetitionProcessScene();

        /**
         * Voting has one call per side, neither taking arguments.
         */
        void sendVoteChatRoomLeftScene();

        void sendVoteChatRoomRightScene();

        /**
         * Takes the room name, its password, an operate reason and a room code.
         */
        void sendJoinRoomScene(String name, String passwd, int operatereason, String roomCode);

        void sendGameEmotionScene(GameEmotion gameEmotion);

        void requestKaraokeProcess(long chatRoomId, int requestFlag, String lastTimestamp, long poolTimes);

        void sendOperateKaraokeCompetitionScene(int operateFlag);
    }

    /**
     * Every model method returns a raw Observable, so callers get untyped results and must cast.
     */
    interface IModel {
        Observable requestKaraokeProcess(long userId, int action, String receiveType, long whom);

        Observable sendVoteChatRoomUserGroupScene(long userId, long friendId);

        Observable sendGameEmotionScene(int playId, long chatRoomId, long userId);

        Observable sendOperateKaraokeCompetitionScene(long userId, int operate);

        /**
         * Takes the sing channel, a version, a player count and accompaniment info, all as given
         * by the caller.
         */
        Observable joinRoom(String singChannel, String version, int co_players, String accompanimentInfo);

        Observable sendSubscribeChatRoomScene(long roomId, int subscribeType);
    }
}
