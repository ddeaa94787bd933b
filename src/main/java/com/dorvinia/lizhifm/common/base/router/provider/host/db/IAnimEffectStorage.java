/*
 * Storage contract, reached through IHostModuleDBService, giving the AnimEffect for an effect id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host.db;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;

/**
 * 由 AnimEffectStorage 实现
 */
public interface IAnimEffectStorage {
    AnimEffect getAnimEffect(long effectId);
}
