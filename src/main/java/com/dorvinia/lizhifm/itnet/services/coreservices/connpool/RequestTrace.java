/*
 * Deprecated plain record of one request: scene, sequence, op, timing, address, sizes, retries and
 * error code. toString prints every field on one line and also derives time as end minus begin,
 * shown next to the separately stored cost.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

@Deprecated
public class RequestTrace {
    public long sceneId;
    public int seq;
    public long op;
    public long begin;
    public long end;
    public long cost;
    public InAddress ipInfo;
    public boolean socket;
    public int count;
    public int netType;
    public int error;
    public long sendLen;
    public long receivedLen;
    public int retry;

    @Override
    public final String toString() {
        return String.format("sceneId:%d seq:%d OP:%d begin:%d, end:%d time:%d cost:%d count:%d " +
                        "ipInfo:%s socket:%b netType:%d err:%d sendLen:%d receivedLen:%d retry:%d",
                sceneId, seq, op, begin, end, end - begin, cost, count,
                ipInfo, socket, netType, error, sendLen, receivedLen, retry);
    }
}
