/*
 * Routes system messages about audio transcoding and audio state updates to the static handlers in
 * MsgUtils. isCastReceiver is passed through unchanged, and the class keeps no state and adds no
 * logic of its own.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.common.base.models.bean.AudioStateMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMsgUtilService;
import com.dorvinia.lizhifm.model.util.MsgUtils;

public class MsgUtilServiceImpl implements IMsgUtilService {
    @Override
    public void handleAudioTranscodeSystemMessage(SystemMessage systemMessage, boolean isCastReceiver) {
        MsgUtils.handleAudioTranscodeSystemMessage(systemMessage,isCastReceiver);
    }

    @Override
    public void handleAudioStateMessage(AudioStateMessage message) {
        MsgUtils.handleAudioStateMessage(message);
    }
}
