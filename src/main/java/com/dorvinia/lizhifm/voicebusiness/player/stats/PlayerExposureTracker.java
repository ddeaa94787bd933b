/*
 * Reports the schedule-toast exposure event with the current A/B group name from PlayAbManager as
 * its only parameter.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;

import java.util.ArrayList;
import java.util.List;

public class PlayerExposureTracker {

    public static void trackScheduleToastExposure() {
        List<EventParam> eventParams = new ArrayList<>(1);
        // The group name is read at report time, so the event carries whatever group PlayAbManager
        // holds at that moment.
        eventParams.add(new EventParam("abGroup", PlayAbManager.getInstance().getAbGroupName()));
        String eventParamsStr = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_SCHEDULE_TOAST_EXPOSURE", eventParamsStr);
    }

}
