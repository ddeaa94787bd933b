/*
 * Service contract with two message handlers returning nothing: one for a SystemMessage plus a
 * cast-receiver flag, one for an AudioStateMessage.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.models.bean.AudioStateMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 MsgUtilServiceImpl 实现
 */
public interface IMsgUtilService extends IBaseService {
    void handleAudioTranscodeSystemMessage(SystemMessage systemMessage, boolean isCastReceiver);

    void handleAudioStateMessage(AudioStateMessage message);
}
