/*
 * Serializes a paged request for a user's grouped data. userId, groupType, page, lastId and scene
 * are always sent, with a header from RequestHeaders.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class UserGroupDataRequest extends BaseClientPacket {
    /**
     * Defaults to -1 and is only read when scene is 7.
     */
    public int galleryIndex = -1;
    public int groupType;
    public int scene;
    public long userId;
    public long lastId;
    public int page;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestUserGroupData.Builder builders = LZUserPtlbuf.RequestUserGroupData.newBuilder();
        builders.setHead(RequestHeaders.buildHead());
        builders.setUserId(userId);
        builders.setGroupType(groupType);
        builders.setPage(page);
        builders.setLastId(lastId);
        builders.setScene(scene);
        // For scene 7, the index is sent as text with "@gallery" appended. For example, index 2
        // gives "2@gallery", and the default gives "-1@gallery".
        if(scene ==7){
            builders.setGalleryIndex(galleryIndex +"@gallery");
        }
        return builders.build().toByteArray();
    }
}
