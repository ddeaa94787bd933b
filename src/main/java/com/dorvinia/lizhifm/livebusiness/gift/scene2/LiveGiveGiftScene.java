/*
 * Sends a give-gift call: the constructor copies its arguments into the LiveGiveGiftRequest from
 * getRequest and logs them, and createScene supplies a LiveGiveGiftScene from the gift.scene
 * package as the protocol object.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiveGiftRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class LiveGiveGiftScene extends BaseLiveScene {

    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }

    public LiveGiveGiftScene(long giftId, long targetUserId, long liveId, int repeatType, List<ProductIdCount> productIdCountList, long transactionId, int source, String countString, int giftSource) {

        LiveGiveGiftRequest request = (LiveGiveGiftRequest)getRequest();
        request.giftId = giftId;
        request.receiverId = targetUserId;
        // repeatType is sent as quantity, transactionId as orderId and source as comboType, so
        // argument names differ from request fields.
        request.quantity = repeatType;
        request.products = productIdCountList;
        request.orderId = transactionId;
        request.liveId = liveId;
        request.comboType = source;
        request.giftSource = giftSource;
        // countString is sent as the message field.
        request.message = countString;
        // Logged at warn level on each construction with every argument except liveId and
        // giftSource.
        LogUtils.warn("LiveHitLayout -> ITLiveGiveGiftScene() called with:  countString = [" + countString + "], " +
                giftId + "= [" + giftId + "], targetUserId = [" + targetUserId + "], repeatType = [" + repeatType + "], " +
                "productIdCountList = [" + productIdCountList + "], transactionId = [" + transactionId + "], " +
                "source = [" +
                source + "]");
    }

    /**
     * Fully qualified because the returned type has the same simple name as this class.
     */
    protected com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiveGiftScene createProtocol() {
        return new com.dorvinia.lizhifm.livebusiness.gift.scene.LiveGiveGiftScene();
    }
}
