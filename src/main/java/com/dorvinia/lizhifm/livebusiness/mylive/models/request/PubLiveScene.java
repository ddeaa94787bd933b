/*
 * Publishes or edits a live program. The constructor keeps the live type, a PubLive holding the
 * edits, and a room id; getSceneType turns the PubLive into a protocol message, sets the user id
 * only when non-zero, and dispatches. On reply, when LiveUtils.isRetryableError returns true for
 * the error pair, the parsed response is read from the request object, any prompt is shown and the
 * returned live is saved to LiveCache, before endCallback is called.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.PubLive;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.PubLiveProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.PubLiveRequest;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class PubLiveScene extends NetScene implements ResponseHandle {
    public PubLiveProtocol request;
    public int type;
    public PubLive live;
    public long liveId;

    /**
     * A null editingLive becomes an empty PubLive, so getSceneType never has to test for null.
     */
    public PubLiveScene(int liveType, PubLive editingLive, long roomId) {
        request = new PubLiveProtocol();
        if (editingLive == null) {
            editingLive = new PubLive();
        }

        this.type = liveType;
        this.live = editingLive;
        this.liveId = roomId;

    }

    /**
     * Copies only the fields that are set: null strings or lists, and zero ids or times, are left
     * out of the message so they are not sent. For example, a PubLive with a name, jockey 0 and
     * isPayLive false yields a message with only the name set.
     */
    private LZModelsPtlbuf.pubLive buildPubLive(PubLive dataLive) {
        LZModelsPtlbuf.pubLive.Builder builder = LZModelsPtlbuf.pubLive.newBuilder();
        if (dataLive.image != null) {
            builder.setImage(ByteString.copyFrom(dataLive.image));
        }
        if (dataLive.name != null) {
            builder.setName(dataLive.name);
        }
        // A null tag list leaves tags unset, while an empty list calls clearPubTagNames and a
        // non-empty list adds every tag.
        if (dataLive.pubTagNames != null) {
            if (dataLive.pubTagNames.isEmpty()) {
                builder.clearPubTagNames();
            } else {
                builder.addAllPubTagNames(dataLive.pubTagNames);
            }
        }
        if (dataLive.jockey != 0) {
            builder.setJockey(dataLive.jockey);
        }
        if (dataLive.radioId != 0) {
            builder.setRadioId(dataLive.radioId);
        }
        if (dataLive.startTime != 0) {
            builder.setStartTime(dataLive.startTime);
        }
        if (dataLive.endTime != 0) {
            builder.setEndTime(dataLive.endTime);
        }
        // Money is set only for paid lives, and the discounted price only when the discount is
        // also enabled; a paid live without discount sends money but no discounted money.
        if (dataLive.isPayLive) {
            builder.setMoney(dataLive.money);
            if (dataLive.isDiscountEnable) {
                builder.setDiscountedMoney(dataLive.discountedMoney);
            }
        }
        LZModelsPtlbuf.pubLive pubLive = builder.build();
        return pubLive;
    }

    @Override
    public int getSceneType() {
        PubLiveRequest scene = (PubLiveRequest) request.buildRequest();
        scene.liveType = (type);

        scene.live = buildPubLive(live);
        // A room id of 0 leaves userId at whatever value buildRequest gave it.
        if (liveId != 0) {
            scene.userId = liveId;
        }
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        if (LiveUtils.isRetryableError(errType, errCode)) {
            // The parsed reply is taken from request.buildResponse() rather than from req.
            com.dorvinia.lizhifm.livebusiness.common.models.network.responses.PubLiveScene scene = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.PubLiveScene) request.buildResponse());
            LZLivePtlbuf.ResponsePubLive response = scene.response;
            if (response != null && response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
            }
            // Only a reply that carries a live updates LiveCache.
            if (response != null && response.hasLive()) {
                LiveCache.getInstance().save(response.getLive());
            }
        }
        // Called whatever isRetryableError returned, after any prompt and cache write.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
