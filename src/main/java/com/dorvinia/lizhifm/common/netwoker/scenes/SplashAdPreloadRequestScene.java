/*
 * Asks the server for splash ad material to preload and hands the returned list to
 * SplashAdManager. The constructor stores three ints, and getSceneType copies them into the
 * packet. When the reply carries rcode 0, onResponse saves the server timestamp and syncs the ads.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;
import com.dorvinia.lizhifm.common.netwoker.packets.SplashAdPreloadPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.SplashAdPreloadDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes2.SplashAdPreloadDataReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 开屏广告预加载数据
 */
public class SplashAdPreloadRequestScene extends NetScene implements ResponseHandle {

    /**
     * Holds the constructor's adTypeId; it is sent as packet.adType.
     */
    public int timestamp;
    /**
     * Holds the constructor's adsPositionlid; it is sent as packet.position.
     */
    public int screenWidth;
    /**
     * Holds the constructor's count; it is sent as packet.count.
     */
    public int screenHeight;
    public SplashAdPreloadDataReqResp scene;

    public SplashAdPreloadRequestScene(int adTypeId, int adsPositionlid, int count) {
        scene = new SplashAdPreloadDataReqResp();
        this.timestamp = adTypeId;
        this.screenWidth = adsPositionlid;
        this.screenHeight = count;
        LogUtils.debug("timestamp=%s,screenWidth=%d,screenHeight=%d", adTypeId, adsPositionlid, count);
    }

    @Override
    public int getSceneType() {
        SplashAdPreloadPacket packet = (SplashAdPreloadPacket) scene.buildRequest();
        packet.adType = timestamp;
        packet.position = screenWidth;
        packet.count = screenHeight;

        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp req) {
        LogUtils.info("bqta  请求最新物料响应回调：errType=" + errType + "   errCode=" + errCode + "   errMsg=" + errMsg);
        // Error types 0 and 4 count as a reply, and only error codes below 246 are processed. For
        // example, errType 4 with errCode 300 skips the sync but still reaches endCallback.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZAdBusinessPtlbuf.ResponseSplashAdPreloadData responseHotWordsResp = ((SplashAdPreloadDataScene) scene.buildResponse()).responseSplashAdPreloadData;
            if (responseHotWordsResp != null) {
                if (responseHotWordsResp.hasRcode()) {
                    switch (responseHotWordsResp.getRcode()) {
                        case 0:
                            LogUtils.debug("resp time=%s,getAdPreloadDatasCount=%s", responseHotWordsResp.getTimeStamp(), responseHotWordsResp.getAdPreloadDatasCount());
                            // The server timestamp is saved before the list is synced, even when
                            // the list is empty.
                            AppPrefs.setReqAdTimestamp(responseHotWordsResp.getTimeStamp());
                            List<LZModelsPtlbuf.splashAdPreloadData> localAdList = responseHotWordsResp.getAdPreloadDatasList();
                            // The whole returned list, possibly empty, is passed on for syncing.
                            SplashAdManager.getInstance().syncSplashAds(localAdList);
                            break;
                    }
                }
            }

        }
        // Called once for every outcome, including any non-zero rcode.
        endCallback.end(errType, errCode, errMsg, this);
    }


    @Override
    public int getCmdId() {
        return scene.getOP();
    }

}
