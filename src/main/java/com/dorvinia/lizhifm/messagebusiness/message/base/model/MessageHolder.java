/*
 * Holder subclass carrying one EvaluateResult in a public field; the constructor stores the given
 * reference as passed, null included.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateResult;

public class MessageHolder extends Holder {
    public EvaluateResult data;

    public MessageHolder(EvaluateResult data) {
        this.data = data;
    }
}
