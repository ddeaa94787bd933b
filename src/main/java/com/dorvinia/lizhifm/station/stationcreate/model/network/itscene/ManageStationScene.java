/*
 * Builds and sends the station-manage request as command 5672. A constructor copies a station's
 * values into public fields and records in flags which of them are set. getSceneType then copies
 * those fields into the request object from the exchange that setReqResp attached, and dispatches
 * it with this object as the response handler. onResponse hands the outcome to endCallback.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.network.itscene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.LzStation;

import java.util.List;

public class ManageStationScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseManageLizhiStation> implements ResponseHandle {
    public int sceneType;
    public long stationId;
    public long userId;
    public String stationName;
    public LZModelsPtlbuf.photoReqUpload coverPhoto;
    public List<String> tags;
    public String intro;
    public int price;
    public int payType;
    /**
     * 标记可以修改的字段，每个已设置的字段占一位
     */
    public int flags;


    private LzStation station;

    public ManageStationScene(LzStation lzStation, int doType) {
        // With a null station only an error is logged. The fields stay at their defaults and no
        // request/response pair is attached.
        if (lzStation == null) {
            LogUtils.error("xcl ITManageLizhiStationScene lzStation is null !!");
        } else {
            this.station = lzStation;
            this.stationId = lzStation.stationId;
            this.userId = lzStation.userId;
            this.stationName = lzStation.stationName;
            // Only a non-null path that does not start with http gets an upload descriptor. An
            // http URL leaves coverPhoto null, so bit 1 of flags stays clear. coverSize is
            // narrowed to int here.
            if (lzStation.coverPath != null && !lzStation.coverPath.startsWith("http")) {
                this.coverPhoto = LZModelsPtlbuf.photoReqUpload.newBuilder()
                        .setSize((int) lzStation.coverSize)
                        .setWidth(lzStation.coverWidth)
                        .setHeight(lzStation.coverHeight)
                        .setOriginal(lzStation.coverOriginal ? 1 : 0)
                        .setFormat(lzStation.coverFormat)
                        .setPath(lzStation.coverPath)
                        .build();
            }
            this.tags = lzStation.tags;
            this.intro = lzStation.intro;
            this.price = lzStation.price;
            this.payType = lzStation.payType;
            this.sceneType = doType;
            // The bits are 1 name, 2 cover, 4 tags, 8 intro, 16 price and 32 payType, and price
            // and payType count only when non-zero. A station with only a name and an intro gives
            // 1 + 8 = 9. Math.pow returns a double, and the compound += narrows the sum back to
            // int.
            this.flags = 0;
            if (stationName != null) {
                flags += 1;
            }
            if (coverPhoto != null) {
                flags += Math.pow(2, 1);
            }
            if (tags != null) {
                flags += Math.pow(2, 2);
            }
            if (intro != null) {
                flags += Math.pow(2, 3);
            }
            if (price != 0) {
                flags += Math.pow(2, 4);
            }
            if (payType != 0) {
                flags += Math.pow(2, 5);
            }
            LogUtils.debug("station id %s", lzStation.stationId);
            LogUtils.debug("station user id %s", lzStation.userId);
            LogUtils.debug("station cover size %s", lzStation.coverSize);
            LogUtils.debug("station cover w %s", lzStation.coverWidth);
            LogUtils.debug("station cover h %s", lzStation.coverHeight);
            LogUtils.debug("station cover org %s", lzStation.coverOriginal);
            LogUtils.debug("station cover format %s", lzStation.coverFormat);
            LogUtils.debug("station cover path %s", lzStation.coverPath);
            if (lzStation.tags != null) {
                for (int i = 0; i < lzStation.tags.size(); i++) {
                    LogUtils.debug("station cate tags %s", lzStation.tags.get(i));
                }
            }
            LogUtils.debug("station name %s", lzStation.stationName);
            LogUtils.debug("station intro %s", lzStation.intro);
            LogUtils.debug("station price %s", lzStation.price);
            LogUtils.debug("station pay type %s", lzStation.payType);
            LogUtils.debug("station rFlag %s", flags);

            // This class is fully qualified because it shares this class's simple name.
            // getSceneType later builds its request from it.
            setReqResp(new com.dorvinia.lizhifm.station.stationcreate.model.b.scene.ManageStationScene());
        }
    }


    /**
     * Sets only stationId and a sceneType of 2, leaving flags at 0 so no editable field is marked.
     */
    public ManageStationScene(long stationId) {
        this.stationId = stationId;
        this.sceneType = 2;
        setReqResp(new com.dorvinia.lizhifm.station.stationcreate.model.b.scene.ManageStationScene());
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // Forwards the error type, code and message, together with this scene, to endCallback. The
        // type and req arguments are not used.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        // The built request is cast to ManageStationRequest and filled from the constructor's
        // fields. sceneType is sent as priority and flags as sortOrder.
        com.dorvinia.lizhifm.station.stationcreate.model.b.request.ManageStationRequest request = (com.dorvinia.lizhifm.station.stationcreate.model.b.request.ManageStationRequest)
                reqResp.buildRequest();
        request.stationId = stationId;
        request.userId = userId;
        request.name = stationName;
        request.cover = coverPhoto;
        request.categoryTags = tags;
        request.intro = intro;
        request.paymentType = payType;
        request.price = price;
        request.priority = sceneType;
        request.sortOrder = flags;

        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return 5672;
    }
}
