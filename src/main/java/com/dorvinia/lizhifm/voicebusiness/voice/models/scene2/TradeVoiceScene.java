/*
 * Submits a purchase of products belonging to one voice and applies the result locally.
 * getSceneType copies the products, voiceId and remark into the request and dispatches it;
 * onResponse takes the parsed reply from the packet passed in. Result code 0 stores the new coin
 * balance and the returned user-voice relations and posts BooleanEvent(true) on the default
 * EventBus. Code 1 stores the balance only and posts BooleanEvent(false). Other codes change
 * nothing, and endCallback is informed at the end.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.event.BooleanEvent;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.TradeVoiceRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestTradeVoiceScene;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 交易某个节目
 *
 */
public class TradeVoiceScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseTradeVoice> implements ResponseHandle {
    public List<ProductIdCount> productIdCounts = new LinkedList<>();//要交易的商品列表
    public long voiceId;//要交易商品所属的节目id
    public String remark;//备注

    public TradeVoiceScene(List<ProductIdCount> productIdCounts, long voiceId, String Remark) {

        // A null or empty list leaves productIdCounts as an empty list rather than null; the
        // caller's entries are copied into this object's own list.
        if (productIdCounts != null && !productIdCounts.isEmpty()) {
            this.productIdCounts.addAll(productIdCounts);
        }
        this.voiceId = voiceId;
        this.remark = Remark;
        setReqResp(new RequestTradeVoiceScene());
    }

    @Override
    public int getSceneType() {
        TradeVoiceRequest req = (TradeVoiceRequest) reqResp.buildRequest();
        // Products are appended to the request's own list rather than this list being assigned to
        // it.
        req.productIdCounts.addAll(productIdCounts);
        req.voiceId = voiceId;
        req.remark = remark;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp scene) {
        if ((errType == 0 || errType == 4) && scene != null) {
            // The parsed reply is read from the packet passed to this method.
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.TradeVoiceScene requestScene = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.TradeVoiceScene) scene.getResponse();
            LZPodcastBusinessPtlbuf.ResponseTradeVoice response = requestScene.response;
            if (response != null) {
                int code = response.getRcode();
                // The transaction is opened for any non-null reply, before the result code is
                // checked, and is committed and ended below for code 0, code 1 and every other
                // code alike.
                int transactionId = DatabaseManager.getInstance().beginTransaction();
                if (code == 0) {
                    if (response.hasWallet()) {
                        // Only the coin value of the returned wallet is kept, written to the
                        // session setting.
                        Wallet wallet = new Wallet(response.getWallet());
                        SessionDbHolder.getSessionDb().setSetting60(wallet.coin);
                    }
                    //保存关系
                    if (response.getRelationsCount() > 0) {
                        UserVoiceRelationStorage userVoiceRelationStorage = UserVoiceRelationStorage.getInstance();
                        for (LZModelsPtlbuf.userVoiceRelation userVoiceRelation : response.getRelationsList()) {
                            userVoiceRelationStorage.saveRelation(new UserVoiceRelation(userVoiceRelation));
                        }
                    }

                    // Subscribers receive true for code 0 and false for code 1; no event is posted
                    // for any other code.
                    EventBus.getDefault().post(new BooleanEvent(true));
                } else if (code == 1) {
                    if (response.hasWallet()) {
                        Wallet wallet = new Wallet(response.getWallet());
                        SessionDbHolder.getSessionDb().setSetting60(wallet.coin);
                    }
                    EventBus.getDefault().post(new BooleanEvent(false));
                }
                DatabaseManager.getInstance().setTransactionSuccessful(transactionId);
                DatabaseManager.getInstance().endTransaction(transactionId);
            }
        }

        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
