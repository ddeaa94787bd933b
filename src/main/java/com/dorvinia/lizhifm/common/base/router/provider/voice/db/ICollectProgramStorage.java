package com.dorvinia.lizhifm.common.base.router.provider.voice.db;


/**
 * 由 CollectProgramDb 实现
 */
public interface ICollectProgramStorage {
}
