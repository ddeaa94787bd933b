/*
 * Holds a Boolean scene result tagged with requestId and count. timestamp stays 0 unless a caller
 * assigns it.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.results;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class BooleanSceneResult extends Holder<Boolean> {

    public long timestamp;

    public long requestId;

    public int count;

    public BooleanSceneResult(Boolean object, long requestId, int count) {
        super(object);
        this.requestId = requestId;
        this.count = count;
    }
}
