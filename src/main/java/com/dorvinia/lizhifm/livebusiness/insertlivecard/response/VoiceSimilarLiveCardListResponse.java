/*
 * Pairs the similar live card list request packet with its parser as one network operation. The
 * constructor creates both once, and createRequestPacket and createResponseParser return those
 * same instances. So the liveId and sourceTag a scene writes into the packet are what gets
 * serialized, and getSimilarResponse reads the message that parser stored.
 */
package com.dorvinia.lizhifm.livebusiness.insertlivecard.response;

import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.IBaseLiveResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.parser.VoiceSimilarLiveCardListParser;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.request.VoiceSimilarLiveCardListRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class VoiceSimilarLiveCardListResponse extends SceneReqResp implements IBaseLiveResponse {

    private VoiceSimilarLiveCardListRequest requestPacket;
    private VoiceSimilarLiveCardListParser responseParser;

    public VoiceSimilarLiveCardListResponse() {
        requestPacket = new VoiceSimilarLiveCardListRequest();
        responseParser = new VoiceSimilarLiveCardListParser();
    }

    @Override
    public ProtoScene buildResponse() {
        return getParser();
    }

    @Override
    public NetResponse getResponse() {
        return getParser();
    }

    @Override
    @Nullable
    public Object getResponseData() {
        // Hands back the parser's message, which is null-annotated and must be checked by callers.
        return getSimilarResponse();
    }

    @Override
    public int getOP() {
        // Fixed operation code for this request type, distinct from the 4772 used by the podcast
        // card response.
        return 4773;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    public VoiceSimilarLiveCardListParser getParser() {
        // Goes to super.buildResponse directly, because this class's buildResponse calls getParser
        // and would otherwise recurse forever. The cast relies on the base returning the parser
        // from createResponseParser.
        return (VoiceSimilarLiveCardListParser)super.buildResponse();
    }

    @Nullable
    public LZLiveBusinessPtlbuf.ResponseVoiceSimilarLiveCardList getSimilarResponse() {
        return responseParser.response;
    }
}
