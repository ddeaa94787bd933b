/*
 * Requests the rocket-to-room sort with command 4221 and returns the reply as an Observable of the
 * built response. It follows the same build, submit and execute steps as KaraokeActivityApi,
 * without authentication.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;

import io.reactivex.Observable;

public class RocketRoomSortApi {

    public static Observable<LZGamePtlbuf.ResponseRocketToRoomSort> fetchRocketToRoomSort(long opUserId, long sortType) {
        final LZGamePtlbuf.RequestRocketToRoomSort.Builder req = LZGamePtlbuf.RequestRocketToRoomSort.newBuilder();
        final LZGamePtlbuf.ResponseRocketToRoomSort.Builder res = LZGamePtlbuf.ResponseRocketToRoomSort.newBuilder();
        final PBRxTask<LZGamePtlbuf.RequestRocketToRoomSort.Builder, LZGamePtlbuf.ResponseRocketToRoomSort.Builder> task =
                new PBRxTask<>(req, res);
        task.setCmdId(4221);
        task.setNeedAuth(false);
        // 设置参数
        task.setParamSetter(request -> {
            request.setHead(RequestHeaders.buildHead());
            request.setSortType(sortType);
            // Unlike the other fields, the timestamp is taken from the device clock when the
            // setter runs, not passed in by the caller.
            request.setTimestamp(System.currentTimeMillis());
            request.setOpUserId(opUserId);
        });
        ITNetClient.getInstance().submit(task);
        // The stream maps the response builder to a message with build, so subscribers never see
        // the mutable builder.
        return task.execute()
                .map(LZGamePtlbuf.ResponseRocketToRoomSort.Builder::build);
    }
}
