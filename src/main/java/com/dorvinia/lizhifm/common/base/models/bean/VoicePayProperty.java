/*
 * Built from a voiceCostProperty message: copies the type and wraps the product in VoiceProduct
 * when present.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class VoicePayProperty {
    public VoiceProduct product;
    public int type;

    public VoicePayProperty() {
    }

    public VoicePayProperty(LZModelsPtlbuf.voiceCostProperty src) {
        if (src.hasType()) type = src.getType();
        if (src.hasProduct()) product = new VoiceProduct(src.getProduct());
    }
}
