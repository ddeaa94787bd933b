/*
 * Gets a live room's type as an int when that type changes.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

public interface RoomTypeCallback {
    void onRoomTypeChanged(int roomType);
}
