/*
 * Requests karaoke operation activities with command 4220, sending the caller's timestamp and a
 * standard header. The reply comes back as an Observable of the built response message.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;

import io.reactivex.Observable;

public class KaraokeActivityApi {

    /**
     * timeStamp is copied unchanged into the request, and setNeedAuth(false) sends the task
     * without authentication.
     */
    public static Observable<LZGamePtlbuf.ResponseKaraokeOperationActivities> fetchKaraokeActivities(long timeStamp) {
        final LZGamePtlbuf.RequestKaraokeOperationActivities.Builder req = LZGamePtlbuf.RequestKaraokeOperationActivities.newBuilder();
        final LZGamePtlbuf.ResponseKaraokeOperationActivities.Builder res = LZGamePtlbuf.ResponseKaraokeOperationActivities.newBuilder();
        final PBRxTask<LZGamePtlbuf.RequestKaraokeOperationActivities.Builder, LZGamePtlbuf.ResponseKaraokeOperationActivities.Builder> task =
                new PBRxTask<>(req, res);
        task.setCmdId(4220);
        task.setNeedAuth(false);
        // 设置参数
        task.setParamSetter(request -> {
            // The header is built inside the setter, each time the task invokes it, rather than
            // when this method is called.
            request.setHead(RequestHeaders.buildHead());
            request.setTimeStamp(timeStamp);
        });
        // The task is submitted to the shared client before execute is called. The returned stream
        // then turns the response builder into an immutable message with build.
        ITNetClient.getInstance().submit(task);
        return task.execute()
                .map(LZGamePtlbuf.ResponseKaraokeOperationActivities.Builder::build);
    }
}
