package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A prompt the server returned for a PK switch.
 */
public class PkPromptEvent extends Holder<LZModelsPtlbuf.Prompt> {

    public PkPromptEvent(LZModelsPtlbuf.Prompt value) {
        super(value);
    }
}
