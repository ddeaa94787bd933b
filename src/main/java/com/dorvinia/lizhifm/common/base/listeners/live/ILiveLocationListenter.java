/*
 * Gets the result of a live location lookup as a success flag and the location.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

import com.dorvinia.lizhifm.common.base.models.bean.LiveLocation;

public interface ILiveLocationListenter {
    void onComplete(boolean success, LiveLocation liveLocation);
}
