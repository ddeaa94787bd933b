/*
 * Copies one flowRecord proto's id and state into public fields; the constructor needs a non-null
 * proto.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 流程状态记录：记录id与其状态（1 为生效）
 */
public class FlowRecord {
    public long id;
    public int state;

    public FlowRecord(LZModelsPtlbuf.flowRecord proto) {
        id = proto.getId();
        state = proto.getState();
    }
}
