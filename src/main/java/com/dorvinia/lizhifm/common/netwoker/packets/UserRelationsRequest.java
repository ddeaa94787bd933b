/*
 * Serializes a batch query for relations between userId and the ids in userIds, with lastId used
 * for paging.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

import java.util.List;

/**
 * @Description 批量获取用户之间关系
 */
public class UserRelationsRequest extends BaseClientPacket {
    public long userId;
    public List<Long> userIds;
    public long lastId;
    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestUserRelations.Builder builders = LZCommonBusinessPtlbuf.RequestUserRelations.newBuilder();
        builders.setUserId(userId);
        // A null or empty userIds list adds nothing. userId and lastId are sent regardless, as 0
        // if unset.
        if(userIds!=null&&userIds.size()>0)
            builders.addAllUserIds(userIds);
        builders.setLastId(lastId);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
