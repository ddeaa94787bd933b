/*
 * Reports click events from the player page. Each method builds a list of EventParam values,
 * serializes it with EventTracker.toJsonString and reports it under a fixed event name. The two
 * voice methods return silently when the voice is null.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.List;

public class PlayerClickTracker {

    public static void trackVoiceTitleClick(Voice voice) {
        if (voice != null) {
            // The playlist id comes from PlayListManager at click time, not from the voice itself.
            long playListId = PlayListManager.getPlaylistIdForType();
            List<EventParam> eventParams = new ArrayList<>(2);
            eventParams.add(new EventParam("voiceId", voice.voiceId));
            eventParams.add(new EventParam("playListId", playListId));
            String eventParamsStr = EventTracker.toJsonString(eventParams);
            EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_VOICE_TITLE_CLICK", eventParamsStr);
        }
    }

    public static void trackProfileClick(UserPlus user) {
        List<EventParam> eventParams = new ArrayList<>(1);
        // There is no null check here, so the caller must pass a user whose user field is set.
        eventParams.add(new EventParam("anchorId", user.user.userId));
        String eventParamsStr = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_PLAYER_PROFILE_CLICK", eventParamsStr);
    }

    public static void trackFollowButtonClick(Voice voice) {
        if (voice != null) {
            List<EventParam> eventParams = new ArrayList<>(2);
            eventParams.add(new EventParam("anchorId", voice.jockeyId));
            // The page value is a string resource, so the reported text follows the app's
            // resources.
            eventParams.add(new EventParam("page", AppResources.getString(R.string.voice_cobub_page_player)));
            String eventParamsStr = EventTracker.toJsonString(eventParams);
            EventTracker.reportEvent(AppContext.getContext(), "EVENT_VOICE_FOLLOW_BUTTON_CLICK", eventParamsStr);
        }
    }

}
