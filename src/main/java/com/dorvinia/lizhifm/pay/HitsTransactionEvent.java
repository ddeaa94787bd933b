package com.dorvinia.lizhifm.pay;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Posted when a coin trade hit a lucky transaction; data holds it, with the product that was hit.
 */
public class HitsTransactionEvent {
    public final LZModelsPtlbuf.hitsTransaction data;

    public HitsTransactionEvent(LZModelsPtlbuf.hitsTransaction data) {
        this.data = data;
    }
}
