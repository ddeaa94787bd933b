/*
 * Storage contract that takes protobuf socialPlatform entries for a user id and returns
 * SocialPlatform beans for a user id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.models.bean.social.SocialPlatform;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * 由 SocialPlatformDb 实现
 */
public interface ISocialPlatStorage {
    void addPlatProfiles(long userId, List<LZModelsPtlbuf.socialPlatform> platforms);

    List<SocialPlatform> getSocialPlatsByUserId(long userId);
}
