package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * The user-voice relation table, as the message module hands it out through getUserVoiceRelationStorage.
 */
public interface IUserVoiceRelationStorage {
    UserVoiceRelation findRelationForCurrentUser(long voiceId);

    void saveProtoRelation(LZModelsPtlbuf.userVoiceRelation relation);

    void saveRelation(UserVoiceRelation userVoiceRelation);
}
