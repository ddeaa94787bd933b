/*
 * Event wrapping a protobuf livePrompt whose text showPrompt displays through PromptUtil.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class LivePromptEvent extends Holder<LZModelsPtlbuf.livePrompt> {

    public LivePromptEvent(LZModelsPtlbuf.livePrompt data) {
        super(data);
    }

    public void showPrompt(long liveId) {
        // Skips when there is no payload, when liveId is 0, or when the prompt's own live id
        // differs; a prompt for room 5 is ignored when 7 is passed.
        if (value == null || liveId == 0 || value.getLiveId() != liveId) {
            return;
        }
        PromptUtil.getInstance().showPrompt(value.getPrompt(), AppContext.getContext());
    }

}
