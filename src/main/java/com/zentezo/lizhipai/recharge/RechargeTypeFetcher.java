/*
 * Requests recharge types for a given classify over command 4227 and returns the reply as an
 * RxJava Observable. A PBRxTask pairs a request builder with a response builder, fills the header
 * and classify through its param setter, and is submitted to the ITNetClient singleton before its
 * result is mapped.
 */
package com.zentezo.lizhipai.recharge;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.remote.PBRxTask;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 充值类型拉取工具
 * 通过 cmd 4227 请求充值类型
 */
public class RechargeTypeFetcher {

    public static Observable<LZGamePtlbuf.ResponseRechargeType> fetchRechargeType(String rechargeClassify) {
        LZGamePtlbuf.RequestRechargeType.Builder requestBuilder = LZGamePtlbuf.RequestRechargeType.newBuilder();
        LZGamePtlbuf.ResponseRechargeType.Builder responseBuilder = LZGamePtlbuf.ResponseRechargeType.newBuilder();

        PBRxTask<LZGamePtlbuf.RequestRechargeType.Builder, LZGamePtlbuf.ResponseRechargeType.Builder> pbRxTask =
                new PBRxTask<>(requestBuilder, responseBuilder);
        pbRxTask.setCmdId(4227);

        pbRxTask.setParamSetter((Consumer<LZGamePtlbuf.RequestRechargeType.Builder>) request -> {
            request.setHead(RequestHeaders.buildHead());
            // A null or empty classify is sent as "", because protobuf setters reject null values.
            request.setRechargeClassify(TextUtils.isEmpty(rechargeClassify) ? "" : rechargeClassify);
        });

        ITNetClient.getInstance().submit(pbRxTask);
        // Each response builder that is emitted is turned into an immutable ResponseRechargeType
        // by calling build().
        return pbRxTask.execute().map(result -> result.build());
    }
}
