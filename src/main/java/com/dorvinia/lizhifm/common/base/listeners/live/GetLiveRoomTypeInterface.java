/*
 * Looks up a live room's type by its id and reports it through a RoomTypeCallback.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

public interface GetLiveRoomTypeInterface {
    void getRoomType(String liveId, RoomTypeCallback callBack);
}
