/*
 * Storage contract with one int-returning update keyed by ad voice id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.db;


/**
 * 由 RecommendVoiceCardStorage 实现
 */
public interface IRecommenVoiceCardStorage {
    int update(long adVoiceId, String action);
}
