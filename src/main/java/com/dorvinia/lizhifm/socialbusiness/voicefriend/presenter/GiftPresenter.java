/*
 * Drives a voice chat room's gift panel. It loads the gift catalogue and the multiple-count
 * options from the server and keeps the chosen gift and multiplier. It checks coin balances before
 * sending paid or free gifts to seated users, and turns gift results into banners, animation queue
 * entries and chat notices. The catalogue requests in init run only if setRoomData was called
 * first, and init registers this presenter for two net scene command ids that release removes
 * again. Send results come back through end, which keeps the event id of a first response and
 * hands the response to handleGiftResponse for the view. Series hits loop through the
 * SeriesHitLayout callbacks: each hit resends with repeat type 1 to the stored targets, and the
 * end callback sends a closing request with repeat type 2.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter;

import android.content.Context;
import android.view.View;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftRepeatStatus;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftCount;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.presenter.BaseViewPresenter;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.ProtoResponseListener;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.GiftOrderInfo;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SeriesHitHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceGiftComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.gift.GiftModel;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SendGameGiftResultScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SendGameGiftScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceFriend;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendSongsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.BaseSeatRoomView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SeriesHitLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftPresenter extends BaseViewPresenter<IVoiceGiftComponent.IView> implements ITNetSceneEnd, VoiceRoomCallback.OnHitSeriesCallBack, IVoiceGiftComponent.IPresenter {
    /**
     * Repeat types 1 and 2 make sendGiftFree and sendGiftGold attach the stored eventId. Any other
     * repeat type sends an empty event id instead.
     */
    private final int sendTypeSingle;
    private final int sendTypeDouble;
    private final int sendTypeQuad;
    private Context context;
    private VoiceChatRoomData roomData;
    /**
     * Gift groups from the last rcode 0 list response that had groups. executeSendGift falls back
     * to the first gift of the first group when nothing is selected.
     */
    private List<chatRoomGiftGroup> giftGroups;
    private GiftModel giftSendModel;
    /**
     * Set in end only from a response whose scene is not flagged as sent. Later series hits with
     * repeat types 1 and 2 reuse it so they join the same event.
     */
    private String eventId;
    private VoiceChatRoomGift selectedGift;
    /**
     * Set by updateGift and starting at 1. It scales the balance check in sendGiftGold and is
     * passed with every send request.
     */
    private int multiplier;
    /**
     * Targets of the last executeSendGift call, reused by series hits and by the closing send at
     * the end of a series.
     */
    private long[] targetUserIds;
    /**
     * Starts empty and is replaced by each timestamp the server returns, so later list requests
     * carry the latest one. An rcode 1 reply then keeps the current groups.
     */
    private String giftListTimestamp;
    private String giftCountTimestamp;
    /**
     * Created once in init with the activity context. It owns the animation queue hitQueue and
     * built seriesHitLayout with this presenter as its hit callback.
     */
    private SeriesHitHelper hitSeriesHelper;
    private SeriesHitLayout seriesHitLayout;

    public GiftPresenter() {
        sendTypeSingle = 1;
        sendTypeDouble = 2;
        sendTypeQuad = 4;
        giftListTimestamp = "";
        giftCountTimestamp = "";
        giftGroups = new ArrayList<>();
        multiplier = 1;
        giftSendModel = new GiftModel();
    }

    @Override
    public void init(Context context) {
        this.context = context;
        if (null == hitSeriesHelper) {
            hitSeriesHelper = new SeriesHitHelper((BaseActivity) this.context);
            seriesHitLayout = hitSeriesHelper.createSeriesLayout(context, this);
        }
        registerListeners();
        if (roomData != null && roomData.room != null) {
            requestGiftList();
            requestGiftCountList();
        }
    }

    @Override
    public void requestGiftCountList() {
        SocialSceneService.getInstance()
                .getChatRoomGiftMultipleCount(roomData.room.id, giftCountTimestamp)
                .bindActivity((BaseActivity) context, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetChatRoomGiftMultipleCount>>() {
                    @Override
                    public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetChatRoomGiftMultipleCount> result) {
                        if (null == result || null == result.getResponse()) {
                            return;
                        }
                        LZGamePtlbuf.ResponseGetChatRoomGiftMultipleCount rsponse = result.getResponse();
                        if (rsponse.getRcode() == 0) {
                            if (rsponse.hasTimestamp()) {
                                giftCountTimestamp = rsponse.getTimestamp();
                            }
                            // An empty count list leaves whatever counts the view already shows.
                            if (rsponse.getGiftCountsCount() > 0) {
                                List<chatRoomGiftCount> countList = new ArrayList<>();
                                for (LZGamePtlbuf.chatRoomGiftCount count : rsponse.getGiftCountsList()) {
                                    countList.add(chatRoomGiftCount.copyFrom(count));
                                }
                                getView().setUpGiftCountsView(countList);
                            }
                        }
                    }
                });
    }

    @Override
    public void requestGiftList() {
        sendGetChatRoomGiftListScene(roomData.room.id, 7);
    }

    @Override
    public void release() {
        unregisterListeners();
        if (null != giftSendModel) {
            giftSendModel.onDestroy();
        }
    }

    public void setRoomData(VoiceChatRoomData roomData) {
        this.roomData = roomData;
    }

    /**
     * Both command ids are delivered to end(), which tells them apart by getCmdId. Each add must
     * be paired with the removal in unregisterListeners.
     */
    public void registerListeners() {
        NetworkState.getNetCore().addNetSceneEndListener(4168, this);
        NetworkState.getNetCore().addNetSceneEndListener(4204, this);
    }

    public void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(4168, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4204, this);
    }

    @Override
    public void onGiftAction(VoiceChatSeat mSendSeat, List<VoiceChatSeat> mReceiveSeats,
                             VoiceChatRoomGift mGift, BaseSeatRoomView view, ChatRoomGiftMsg msg,
                             ChatRoomGiftRepeatStatus mChatRoomGiftRepeatStatus, String mEventId) {
        this.synchMoneyPack();
        if (null != mSendSeat && null != mSendSeat.user && null != mGift) {
            LogUtils.debug("[sel gift] onGiftAction gift = %s", mGift);
            KaraokeBanner banner = new KaraokeBanner();
            banner.mSendSeat = mSendSeat;
            banner.mChatRoomGiftRepeatStatus = mChatRoomGiftRepeatStatus;
            banner.mGift = mGift;
            banner.mReceiveSeats = mReceiveSeats;
            banner.mEventId = mEventId;
            // The sender type is 1 when the sender is the current user and 0 otherwise.
            banner.mSenderType = roomData.myself.user.userId == mSendSeat.user.userId ? 1 : 0;
            boolean isMyHitSend = false;
            if (null != roomData && null != roomData.myself && mSendSeat.user.userId == roomData.myself.user.userId) {
                isMyHitSend = true;
            }
            if (BitUtils.isBitSet((long) mGift.flag, VoiceChatRoomGift.GIFT_TYPE_SMALL)) {
                if (roomData.myself.user.userId == mSendSeat.user.userId) {
                    getView().displaySelfBanner(banner);
                } else {
                    getView().displayBanner(banner);
                }
            } else if (BitUtils.isBitSet((long) mGift.flag, VoiceChatRoomGift.GIFT_TYPE_BIG)) {
                int mReceiveSeatsSize = mReceiveSeats.size();
                List<Integer> giftIds = new ArrayList<>();
                GiftOrderInfo orderInfo = new GiftOrderInfo();
                // Collects the receivers' seat numbers in order; receivers in seats 2 and 5 give
                // [2, 5].
                for (int i = 0; i < mReceiveSeatsSize; i++) {
                    giftIds.add(mReceiveSeats.get(i).seat);
                }
                orderInfo.giftCount = mSendSeat.seat;
                orderInfo.gift = mGift;
                orderInfo.giftIds.addAll(giftIds);
                // the user's own big gifts jump to the front of the animation queue
                if (isMyHitSend) {
                    hitSeriesHelper.hitQueue.offerFirst(orderInfo);
                } else {
                    hitSeriesHelper.hitQueue.offer(orderInfo);
                }
                hitSeriesHelper.showHitBanner(isMyHitSend, banner);
            }
        }
        LogUtils.debug("[cgp gift msg] gift msg handle in end :%s,send user name:%s", null != msg ? msg.text : "没有礼物消息", mSendSeat != null && mSendSeat.user != null ? mSendSeat.user.name : "沒有用戶名称");
        if (null != msg) {
            // The notice is a local informational chat message in the room channel. It is
            // attributed to user id "1" with the judge name string and the empty-seat icon, and
            // reaches the chat list through a ChatMessageEvent on the default EventBus.
            InformationNotificationMessage notificationMessage = InformationNotificationMessage.obtain(null != msg ? msg.text : "");
            notificationMessage.setExtra("{\"type\":1}");
            // The cast keeps only the low 32 bits of the clock value as the message id, so the id
            // can be negative.
            EventBus.getDefault().post(new ChatMessageEvent(ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(Conversation.ConversationType.CHATROOM, roomData.room.channel, (int) (System.currentTimeMillis() & 0xFFFFFFFFL), notificationMessage, new UserInfo("1", AppContext.getContext().getString(R.string.judge), ViewResourceUtils.parseResourceUri(R.drawable.ic_social_user_empty_seat))), 0, LZMessage.LZMessageType.LZ_RY_MESSAGE));
        }
    }

    @Override
    public void synchMoneyPack() {
        SocialSceneService.getInstance()
                .getVoiceChatRoomScene()
                .bindActivity((BaseActivity) context, ActivityEvent.DESTROY)
                .execute()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SceneObserver() {
                    @Override
                    public void onSucceed(SceneResult result) {
                        getView().renderMoneyView();
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        LogUtils.debug("[lhb synchMoneyPack] onFailed %s ", e.errMsg);
                    }
                });
    }

    @Override
    public void sendGetChatRoomGiftListScene(long roomId, int type) {
        SocialSceneService.getInstance()
                .getVoiceChatRoomGiftList(roomId, type, giftListTimestamp)
                .bindActivity((BaseActivity) context, ActivityEvent.DESTROY)
                .execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProtoResponseListener<SceneResult<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList>>() {
                    @Override
                    public void onSuccess(SceneResult<LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList> result) {
                        // A response without an rcode is dropped, so nothing changes in the view.
                        if (null == result || null == result.getResponse() || !result.getResponse().hasRcode()) {
                            return;
                        }
                        LZGamePtlbuf.ResponseGetVoiceChatRoomGiftList rsponse = result.getResponse();
                        if (rsponse.getRcode() == 0) {
                            if (rsponse.hasTimestamp()) {
                                giftListTimestamp = rsponse.getTimestamp();
                            }
                            if (rsponse.hasSilverCoinWallet()) {
                                Wallet wallet = new Wallet(rsponse.getSilverCoinWallet());
                                getView().renderSilverCoinWalletView(wallet);
                                // Stores the silver balance in VoiceFriendRoomState, which
                                // sendGiftGold reads for its silver cost check.
                                VoiceFriendRoomState.getInstance().setState(wallet.coin);
                            }
                            List<chatRoomGiftGroup> groups = new ArrayList<>();
                            // An rcode 0 reply with no groups keeps the previous giftGroups and
                            // view.
                            if (rsponse.getGiftGroupsCount() > 0) {
                                for (LZGamePtlbuf.chatRoomGiftGroup group : rsponse.getGiftGroupsList()) {
                                    groups.add(chatRoomGiftGroup.copyFrom(group));
                                }
                                giftGroups = groups;
                                LogUtils.debug("[cgp gift] gift sendGetChatRoomGiftListScene update gift count  :%d", giftGroups.size());
                                getView().updateChatRoomGiftView(groups);
                            }
                        } else if (rsponse.getRcode() == 1) {
                            LogUtils.debug("[cgp gift] gift sendGetChatRoomGiftListScene no change gift count  :%d", giftGroups.size());
                            if (rsponse.hasSilverCoinWallet()) {
                                Wallet wallet = new Wallet(rsponse.getSilverCoinWallet());
                                getView().renderSilverCoinWalletView(wallet);
                                VoiceFriendRoomState.getInstance().setState(wallet.coin);
                            }

                        }
                    }
                });
    }

    /**
     * The multiplier comes from the field, not a parameter, so it is whatever updateGift last set.
     */
    private void sendPaidGift(long roomId, long giftId, String eventId, int reapeatType, long... userIds) {
        giftSendModel.sendChatRoomGiftScene(roomId, giftId, multiplier, reapeatType, eventId, userIds);
        LogUtils.debug("[send gift] send gift need moneny repeatType :%d .eventId is :%s", reapeatType, eventId);
    }

    private void sendFreeGift(long roomId, long giftId, String eventId, int reapeatType, long... userIds) {
        giftSendModel.sendChatRoomFreeGiftScene(roomId, giftId, multiplier, reapeatType, eventId, userIds);
        LogUtils.debug("[send gift] send gift no moneny repeatType :%d .eventId is :%s", reapeatType, eventId);
    }

    @Override
    public void updateGift(VoiceChatRoomGift gift, int multiplier) {
        LogUtils.debug("[sel gift] updateGift gift = %s", gift);
        this.selectedGift = gift;
        this.multiplier = multiplier;
    }

    /**
     * For rcode 0, each optional field is copied into a bean or left null, and the receiver list
     * may be empty. Everything is passed to the view under the "OP_SEND_GAME_GIFT" tag. An rcode 1
     * reply shows the need-more-coin toast, and any other rcode shows the server's reason text.
     */
    public void handleGiftResponse(LZGamePtlbuf.ResponseSendGameGift response) {
        if (response.getRcode() == 0) {
            VoiceChatRoomGift currentGift = response.hasGift() ? VoiceChatRoomGift.copyFrom(response.getGift()) : null;
            List<VoiceChatSeat> optReceiveSeats = new ArrayList<>();
            VoiceChatSeat optSendSeat = response.hasSendSeat() ? VoiceChatSeat.copyFrom(response.getSendSeat()) : null;
            if (response.getReceiveSeatsCount() > 0) {
                for (LZGamePtlbuf.voiceChatSeat seat : response.getReceiveSeatsList()) {
                    optReceiveSeats.add(VoiceChatSeat.copyFrom(seat));
                }
            }
            ChatRoomGiftMsg chatRoomGiftMsg = response.hasMsg() ? ChatRoomGiftMsg.copyFrom(response.getMsg()) : null;
            String eventId = response.hasEventId() ? response.getEventId() : null;
            ChatRoomGiftRepeatStatus repeatStatus = response.hasRepeatStatus() ? ChatRoomGiftRepeatStatus.copyFrom(response.getRepeatStatus()) : null;
            getView().onHandleGift("OP_SEND_GAME_GIFT", true, optSendSeat, optReceiveSeats, currentGift, chatRoomGiftMsg, repeatStatus, eventId);
        } else if (response.getRcode() == 1) {
            getView().showToastMsg(context.getString(R.string.need_more_coin));
        } else {
            getView().showToastMsg(response.getReason());
        }
    }

    @Override
    public long[] getAllUsersInMic() {
        List<VoiceChatSeat> seats = roomData.others;
        List<Long> userIdList = new ArrayList<Long>();
        for (int i = 0; i < seats.size(); i++) {
            VoiceChatSeat seat = seats.get(i);
            if (null == seat.user) {
                continue;
            }
            userIdList.add(seat.user.userId);
        }
        if (roomData.myself.seat >= 0) {
            userIdList.add(roomData.myself.user.userId);
        }
        long[] userIds = new long[userIdList.size()];
        for (int m = 0; m < userIds.length; m++) {
            userIds[m] = userIdList.get(m);
        }
        return userIds;
    }

    @Override
    public void executeSerielSendGift() {
        if (null == targetUserIds || 0 == targetUserIds.length) {
            return;
        }
        executeSendGift(1, targetUserIds);
        seriesHitLayout.startSerialHit();
    }

    @Override
    public void executeSendGift(int repeatType, long... targetUserIds) {
        this.targetUserIds = targetUserIds;
        getView().hideGiftView();
        if (selectedGift == null && giftGroups.size() > 0) {
            selectedGift = giftGroups.get(0).gifts.get(0);
            LogUtils.debug("[sel gift] executeSendGift null mSelectGift = %s", selectedGift);
        }
        if (selectedGift != null) {
            if (targetUserIds.length > 0) {
                VocalAnalytics.trackPanelSendClick(roomData.room.id, selectedGift.id, multiplier, selectedGift.goldCoins, targetUserIds[0]);
            }
            if (selectedGift.goldCoins > 0) {
                sendGiftGold(repeatType, targetUserIds);
            } else {
                sendGiftFree(repeatType, targetUserIds);
            }
        }
    }

    private void sendGiftFree(int repeatType, long[] targetUserIds) {
        // A gift with the special flag is sent with repeat type -1 instead of the given one. For a
        // first send (repeat type 0) of a gift without the ban flag, the series hit layout is
        // opened in its free mode (true).
        LogUtils.debug("[sel gift] executeSendGiftFree mSelectGift = %s", selectedGift);
        sendFreeGift(roomData.room.id, selectedGift.id, (repeatType == sendTypeSingle || repeatType == sendTypeDouble) ? eventId : "", BitUtils.isBitSet((long) selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_SPECIAL) ? -1 : repeatType, targetUserIds);
        if (repeatType == 0 && !BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_BAN)) {
            seriesHitLayout.showHitLayout(true);
        }
    }

    @Override
    public void excuteSerialHitEnd() {
        if (!BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_SPECIAL)) {
            executeSendGift(2, targetUserIds);
        }
    }

    private void sendGiftGold(int repeatType, long[] targetUserIds) {
        // A gift id of 0 or less shows the not-picked toast, and empty targets show the reward-all
        // tip. Repeat type 2 is sent without a balance check. Otherwise the total cost is
        // goldCoins times multiplier times the target count: 10 coins × 3 × 2 targets is 60, which
        // fails against a balance of 50.
        if (selectedGift != null) {
            LogUtils.debug("[sel gift] executeSendGiftGold mSelectGift = %s", selectedGift);
            if (null != selectedGift && selectedGift.id > 0) {
                if (targetUserIds == null || 0 == targetUserIds.length) {
                    getView().showToastMsg(context.getString(R.string.reward_all_user_tips));
                    return;
                }
                SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                if (repeatType == 2) {
                    sendPaidGift(roomData.room.id, selectedGift.id, eventId, 2, targetUserIds);
                } else {
                    if (selectedGift.coinType == VoiceChatRoomGift.GIFT_TYPE_SOILVER) {
                        // Silver gifts are checked against the balance stored by the last gift
                        // list response.
                        int silverCoins = VoiceFriendRoomState.getInstance().getState();
                        if (selectedGift.goldCoins * multiplier * targetUserIds.length > silverCoins) {
                            ToastUtils.showLongToast(context, R.string.no_enough_silver_coins_to_reward);
                            // A failed-send result with code 2 is tracked only for first sends,
                            // not for series hits.
                            if (repeatType == 0) {
                                VocalAnalytics.trackPanelSendResult(roomData.room.id, selectedGift.id, multiplier, selectedGift.goldCoins, targetUserIds[0], 2, "");
                            }
                        } else {
                            sendPaidGift(roomData.room.id, selectedGift.id, (repeatType == sendTypeSingle || repeatType == sendTypeDouble) ? eventId : "", BitUtils.isBitSet((long) selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_SPECIAL) ? -1 : repeatType, targetUserIds);
                            if (repeatType == 0 && !BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_BAN)) {
                                seriesHitLayout.showHitLayout(false);
                            }
                        }
                    } else if (null != sessionDBHelper) {
                        // Gold gifts are checked against the balance read from the session store.
                        // With no session store, nothing is sent and nothing is shown.
                        int goldCoins = sessionDBHelper.getSetting60();
                        if (selectedGift.goldCoins * multiplier * targetUserIds.length > goldCoins) {
                            if (repeatType == 0) {
                                VocalAnalytics.trackPanelSendResult(roomData.room.id, selectedGift.id, multiplier, selectedGift.goldCoins, targetUserIds[0], 2, "");
                            }
                            ((BaseActivity) context).showPosiNaviDialog(context.getString(R.string.warm_tips), context.getString(R.string.no_enough_coins_to_reward), context.getString(R.string.cancel), context.getString(R.string.recharge_coin_txt), new Runnable() {
                                @Override
                                public void run() {
                                    VocalAnalytics.trackInsufficientTipsClick("0");
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    VocalAnalytics.trackInsufficientTipsClick("1");
                                    ((LZTradeActivity) context).startRechargeForResult(selectedGift != null ? selectedGift.id : 0, 3, 1, 2);
                                }
                            });
                            VocalAnalytics.trackInsufficientTipsExposure();
                        } else {
                            sendPaidGift(roomData.room.id, selectedGift.id, (repeatType == sendTypeSingle || repeatType == sendTypeDouble) ? eventId : "", BitUtils.isBitSet((long) selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_SPECIAL) ? -1 : repeatType, targetUserIds);
                            if (repeatType == 0 && !BitUtils.isBitSet(selectedGift.flag, VoiceChatRoomGift.GIFT_TYPE_BAN)) {
                                seriesHitLayout.showHitLayout(false);
                            }
                        }
                    }
                }
            } else {
                getView().showToastMsg(context.getString(R.string.not_pick_a_gift));
            }
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene.getCmdId() == 4168) {
            LZGamePtlbuf.ResponseSendGameGift response = ((SendGameGiftScene) ((RequestUpdateVoiceFriend) scene).reqResp.getResponse()).protoResponse;
            if ((errType == 0 || errType == 4) && errCode < 246 && null != response) {
                LogUtils.debug("[cgp] gift process..... onSuccess ,resp rcode is %d", response.getRcode());
                if (!((RequestUpdateVoiceFriend) scene).isSent() && response.hasEventId()) {
                    this.eventId = response.getEventId();
                }
                handleGiftResponse(response);
            }
            // Runs for every 4168 result, including failures, so the send outcome is tracked even
            // without a response.
            reportGiftResult((RequestUpdateVoiceFriend) scene, response, errCode);
        } else if (scene.getCmdId() == 4204) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseSendGameGift response = ((SendGameGiftResultScene) ((VoiceFriendSongsScene) scene).reqResp.getResponse()).response;
                if (null != response) {
                    LogUtils.debug("[cgp] gift process..... onSuccess ,resp rcode is %d", response.getRcode());
                    if (!((VoiceFriendSongsScene) scene).isSent() && response.hasEventId()) {
                        this.eventId = response.getEventId();
                    }
                    handleGiftResponse(response);
                }
            }
        }
    }

    private void reportGiftResult(RequestUpdateVoiceFriend giftScene, LZGamePtlbuf.ResponseSendGameGift response, int errCode) {
        // Runs only for scenes of type 0. The result counts as success only for rcode 0. The
        // reason is the rcode when a response exists, else the network errCode: rcode 1 gives "1",
        // and no response with errCode 5 gives "5".
        if (null != giftScene && giftScene.type == 0) {
            boolean success = response != null && response.getRcode() == 0;
            // the server rcode when there is a response, otherwise the network error code
            String reason = "" + (response != null ? Integer.toString(response.getRcode()) : Integer.toString(errCode));
            VoiceChatRoomGift gift = response != null && response.hasGift() ? VoiceChatRoomGift.copyFrom(response.getGift()) : null;
            VocalAnalytics.trackPanelSendResult(roomData.room.id, giftScene.targetId, giftScene.status, gift == null ? 0 : gift.goldCoins, giftScene.ids.get(0), success ? 1 : 0, reason);
        }
    }

    @Override
    public void onHitSeriesCallBack() {
        executeSerielSendGift();
    }

    @Override
    public void onHitSeriesEndCallBack() {
        seriesHitLayout.setVisibility(View.GONE);
        excuteSerialHitEnd();
    }
}
