/*
 * Reports two analytics events for the bottom bar buy bubble, one for a click and one for an
 * exposure. Each builds a parameter list holding only voiceId and sends it under its own event
 * name through EventTracker with the application context, so callers need no activity.
 */
package com.dorvinia.lizhifm.activities.fm.navigation;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

public class BubbleBuyEventReporter {

    public static void reportBuyBubbleClick(long voiceId) {
        List<EventParam> eventParamList = new ArrayList<>(2);
        eventParamList.add(new EventParam("voiceId", voiceId));
        EventTracker.reportEventWithParams(AppContext.getContext(), "EVENT_PUBLIC_NAVBAR_BUBBLE_BUY_CLICK", eventParamList);
    }

    public static void reportBuyBubbleExposure(long voiceId) {
        List<EventParam> eventParamList = new ArrayList<>(2);
        eventParamList.add(new EventParam("voiceId", voiceId));
        EventTracker.reportEventWithParams(AppContext.getContext(), "EVENT_PUBLIC_NAVBAR_BUBBLE_BUY_EXPOSURE", eventParamList);
    }
}
