package com.dorvinia.lizhifm.common.base.router.provider.message.db;

/**
 * Declares no methods; the object from getUserVoiceRelationStorage offers nothing through this
 * type.
 */
public interface IUserVoiceRelationStorage {
}
