/*
 * Hooks that LongLinkConnection calls for packet framing, noop heartbeats, receive progress and
 * wake locks, alongside task, push and network-state callbacks.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public interface StnCallback {
    /**
     * LongLink解包
     * @param buffer 包缓冲区
     */
    StnCallback.UnpackResult longlink_unpack(ByteBuffer buffer);

    /**
     * LongLink封包
     * @param cmdId 功能号
     * @param body 待打包的包体
     */
    ByteBuffer longlink_pack(int cmdId, int seq, ByteBuffer body);

    boolean avalancheCheck(StnTask task, int errType);

    void onResponse(int taskId, int errType, int errCode, int longtask_has, ByteBuffer body);

    int onTaskEnd(int taskId, Object userContext, int errType, int errCode);

    boolean makesureAuthed();

    void onNetState(int status);

    boolean longlink_ispush(int cmdId, int taskId, byte[] body);

    void onPush(int cmdId, int reserver, byte[] body);

    void wakeLock(long timeOutMS);

    int getNetType();

    /**
     * noop心跳包
     */
    int longlink_noop_cmdid();

    ByteBuffer longlink_noop_req_body();

    void onRecv(int taskId, int receivedSize, int recvedSize);

    int req2Buf(int cmdId, Object userContext, OutputStream outbuffer, int offset);

    int buf2Resp(int cmdId, Object userContext, byte[] body, int offset);

    /**
     * Filled by longlink_unpack. In LongLinkConnection, status -1 aborts the link, -2 marks an
     * incomplete packet whose full size is in length, 1 calls onRecv, and any other value is a
     * complete packet to dispatch.
     */
    class UnpackResult {
        public int status;
        public int cmdId;
        public int taskId;
        public int length;
        public byte[] body;
    }
}
