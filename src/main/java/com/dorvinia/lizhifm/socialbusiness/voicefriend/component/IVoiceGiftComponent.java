/*
 * Declares the three sides of the voice room's gift feature as nested interfaces. The view renders
 * banners, wallet, gift lists and gift counts and plays a received gift; the presenter takes user
 * actions and asks for lists, money and sends; the model performs the requests, returning
 * Observables for the list and money queries while its two send methods return nothing.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.component;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftRepeatStatus;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftCount;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.common.presenter.IBasePresenter;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.BaseSeatRoomView;

import io.reactivex.Observable;

import java.util.List;

/**
 * Contract between the voice room's gift view (VoiceRoomActivity), GiftPresenter and GiftModel.
 */
public interface IVoiceGiftComponent {

    interface IView extends IBaseView {
        void displayBanner(KaraokeBanner banner);

        /**
         * The user's own banner goes here; other users' banners go to displayBanner.
         */
        void displaySelfBanner(KaraokeBanner banner);

        void hideGiftView();

        /**
         * Receives one gift to play: the sender seat, the receiving seats, the gift, its message
         * and repeat status, with the sound and image URLs of its effect and whether the sound was
         * already played.
         */
        void onHandleGift(String fxMusicUrl, boolean isFxMusicPlayed, VoiceChatSeat fromSeat, List<VoiceChatSeat> toSeats,
                          VoiceChatRoomGift gift, ChatRoomGiftMsg giftMsg, ChatRoomGiftRepeatStatus repeatStatus, String fxImageUrl);

        void renderMoneyView();

        void renderSilverCoinWalletView(Wallet wallet);

        void setUpGiftCountsView(List<chatRoomGiftCount> counts);

        void showToastMsg(String msg);

        void updateChatRoomGiftView(List<chatRoomGiftGroup> views);
    }

    interface IPresenter extends IBasePresenter {
        void init(Context context);

        void requestGiftCountList();

        void requestGiftList();

        void release();

        void onGiftAction(VoiceChatSeat sendSeat, List<VoiceChatSeat> receiveSeats, VoiceChatRoomGift gift, BaseSeatRoomView view,
                          ChatRoomGiftMsg msg, ChatRoomGiftRepeatStatus repeatStatus, String eventId);

        void synchMoneyPack();

        void sendGetChatRoomGiftListScene(long roomId, int type);

        void updateGift(VoiceChatRoomGift gift, int multiplier);

        long[] getAllUsersInMic();

        void executeSerielSendGift();

        /**
         * Target user ids are varargs, so one call can send to several users at once.
         */
        void executeSendGift(int repeatType, long... targetUserIds);

        void excuteSerialHitEnd();
    }

    interface IModel {
        Observable<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList> sendGetChatRoomGiftListScene(long targetId, int state, String uniqueId);

        void sendChatRoomGiftScene(long requestId, long friendId, int type, int count, String objectid, long... voiceFriendIds);

        /**
         * Takes the same arguments as sendChatRoomGiftScene, with the receivers as varargs.
         */
        void sendChatRoomFreeGiftScene(long requestId, long friendId, int type, int count, String objectid, long... voiceFriendIds);

        Observable synchMoneyPack();
    }
}
