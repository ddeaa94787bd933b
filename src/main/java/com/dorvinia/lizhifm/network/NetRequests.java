package com.dorvinia.lizhifm.network;

import android.content.Context;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.RequestLiveThirdAdSlots;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveThirdAdSlots;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.RequestACData;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.RequestServerConfig;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.ResponseACData;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf.ResponseServerConfig;

import io.reactivex.Observable;

/**
 * Requests sent as PBRxTask streams. Each call builds its task; subscribing sends it, and the
 * parsed response (or a PBRxTask.TaskException / timeout) comes back on the stream.
 */
public class NetRequests {

    /**
     * Op of RequestLiveThirdAdSlots. No file of the tree names it; it is taken from the live
     * front-page range (RequestLiveCardTabs is 4627).
     */
    public static final int REQUEST_LIVE_THIRD_AD_SLOTS = 4626;

    /**
     * App config newer than the one saved under configId / timeStamp.
     */
    public static Observable<ResponseACData> fetchAcData(Context context, long configId, int timeStamp) {
        PBRxTask<RequestACData.Builder, ResponseACData.Builder> task =
                new PBRxTask<>(RequestACData.newBuilder(), ResponseACData.newBuilder());
        task.setCmdId(BaseClientPacket.REQUEST_APP_CONFIG);
        task.setParamSetter(builder -> builder.setHead(RequestHeaders.buildHead())
                .setConfigId(configId)
                .setTimeStamp(timeStamp));
        return task.execute().map(ResponseACData.Builder::build);
    }

    /**
     * Server (transport) config newer than the one saved under configId / timeStamp.
     */
    public static Observable<ResponseServerConfig> fetchServerConfig(Context context, long configId, int timeStamp) {
        PBRxTask<RequestServerConfig.Builder, ResponseServerConfig.Builder> task =
                new PBRxTask<>(RequestServerConfig.newBuilder(), ResponseServerConfig.newBuilder());
        task.setCmdId(BaseClientPacket.REQUEST_SERVER_CONFIG);
        task.setParamSetter(builder -> builder.setHead(RequestHeaders.buildHead())
                .setConfigId(configId)
                .setTimeStamp(timeStamp));
        return task.execute().map(ResponseServerConfig.Builder::build);
    }

    /**
     * Third-party ad slots of the live home list; slotJson is sent unchanged (null as "").
     */
    public static Observable<ResponseLiveThirdAdSlots> fetchLiveThirdAdSlots(String slotJson) {
        PBRxTask<RequestLiveThirdAdSlots.Builder, ResponseLiveThirdAdSlots.Builder> task =
                new PBRxTask<>(RequestLiveThirdAdSlots.newBuilder(), ResponseLiveThirdAdSlots.newBuilder());
        task.setCmdId(REQUEST_LIVE_THIRD_AD_SLOTS);
        task.setParamSetter(builder -> builder.setHead(RequestHeaders.buildHead())
                .setSlotJson(slotJson == null ? "" : slotJson));
        return task.execute().map(ResponseLiveThirdAdSlots.Builder::build);
    }
}
