/*
 * Reports user actions in the station module as analytics events through UmsAgent.onEvent, each
 * static method pairing one fixed event name with the ids it is given. Methods with no ids send
 * only the name; the rest put their ids into a new JSONObject and send its string form as the
 * payload. No state is shared, so calls can come in any order. There are two layouts: the earlier
 * methods call onEvent after the try block, while those from trackThemeExposure down call it
 * inside the try block.
 */
package com.dorvinia.lizhifm.station.common.analytics;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class StationEvents {

    /**
     * Sends only the event name with no payload, so no JSONObject is built.
     */
    public static void trackHomepageRecommendExposure() {
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_RECOMMEND_EXPOSURE");
    }

    /**
     * Puts stationId and position into a new object, so stationId 5 with position 0 sends the
     * string form of an object holding those two values. Position is passed through unchanged, so
     * its base is up to the caller.
     */
    public static void trackHomepageExposure(long stationId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sits after the try block, so the event is sent even if a put failed, carrying whatever
        // keys were stored before the failure.
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_EXPOSURE", object.toString());
    }

    /**
     * Same payload shape as trackHomepageExposure under the list-click name, so an exposure and a
     * click can be matched by stationId and position.
     */
    public static void trackHomepageListClick(long stationId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_LIST_CLICK", object.toString());
    }

    /**
     * Like the recommend exposure, this sends a bare event name.
     */
    public static void trackHomepageMyExposure() {
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_MY_EXPOSURE");
    }

    /** A login seen by the station home page (my stations), reported once per session start. */
    public static void notifyLogin() {
        // Sends the event with no payload. Any once-per-session limit rests with the caller, since
        // nothing here records or checks earlier calls.
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_LOGIN");
    }

    /**
     * Uses the same two keys, stationId and position, as the homepage list events above.
     */
    public static void trackHomepageMyListExposure(long stationId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_MY_LIST_EXPOSURE", object.toString());
    }

    public static void trackHomepageMyListClick(long stationId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_MY_LIST_CLICK", object.toString());
    }


    /**
     * Hot-list events identify a post only, so the payload has a single postId key.
     */
    public static void trackHotListExposure(long postId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_HOT_LIST_EXPOSURE", object.toString());
    }

    public static void trackHotListClick(long postId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HOMEPAGE_HOT_LIST_CLICK", object.toString());
    }

    /**
     * The payload holds only stationId; the user who shared is not included.
     */
    public static void trackStationHeadShareClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HEAD_SHARE_CLICK", object.toString());
    }

    /**
     * Carries userId together with stationId.
     */
    public static void trackStationHeadImageShareClick(long userId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HEAD_IMAGE_SHARE_CLICK", object.toString());
    }

    /**
     * Only stationId is sent, with no post.
     */
    public static void trackThemeViewAllClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_VIEW_ALL_CLICK", object.toString());
    }

    /**
     * Unlike the view-all click, this exposure also carries postId.
     */
    public static void trackThemeViewAllExposure(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_VIEW_ALL_EXPOSURE", object.toString());
    }

    /**
     * Same two keys as the view-all exposure, under the theme click name.
     */
    public static void trackThemeClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_CLICK", object.toString());
    }

    /**
     * Only stationId is sent, so clicks on different posts in one station can't be told apart.
     */
    public static void trackMyPostClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_MY_POST_CLICK", object.toString());
    }

    public static void trackPostListClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_LIST_CLICK", object.toString());
    }

    /**
     * Carries three keys, so postId 12, stationId 34 and position 2 give a payload holding exactly
     * those three values.
     */
    public static void trackPostListExposure(long postId, long stationId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            object.put("position", position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_LIST_EXPOSURE", object.toString());
    }

    public static void trackPostUserHeadImageClick(long userId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_USER_HEAD_IMAGE_CLICK", object.toString());
    }

    /**
     * The event name is sent verbatim; changing any character, letter case included, reports under
     * a different event.
     */
    public static void trackPostPlayClick(long voiceId, long userId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("voiceId", voiceId);
            object.put("userId", userId);
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_PlAY_CLICK", object.toString());
    }

    /**
     * This and the comment, like and button clicks below all send a single stationId and leave out
     * the post.
     */
    public static void trackPostImageClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_IMAGE_CLICK", object.toString());
    }

    public static void trackPostCommentClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_COMMENT_CLICK", object.toString());
    }

    public static void trackPostLikeClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_LIKE_CLICK", object.toString());
    }

    public static void trackPostButtonClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_BUTTON_CLICK", object.toString());
    }


    /**
     * Only stationId is sent, matching the other post-page clicks.
     */
    public static void trackPostAddThemeClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_ADD_THEME_CLICK", object.toString());
    }


    /**
     * From here on onEvent runs inside the try block, so if a put threw, the event would be
     * skipped rather than sent with a partial payload.
     */
    public static void trackThemeExposure(long postId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_EXPOSURE", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends postId and stationId, and only after both puts have succeeded.
     */
    public static void trackThemeImageClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_IMAGE_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackThemePlayClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            // Like the post play event, this name is matched as an exact string, mixed case
            // included.
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_PlAY_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same two keys as the other theme clicks, sent only after both puts succeed.
     */
    public static void trackThemeShareClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_SHARE_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackThemeButtonClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_BUTTON_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same keys as trackPostListExposure, postId, stationId and position, under the theme
     * post list event.
     */
    public static void trackThemePostListExposure(long postId, long stationId, int position) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            object.put("position", position);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_POST_LIST_EXPOSURE", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackThemePostListClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_THEME_POST_LIST_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is a single postId, with no station.
     */
    public static void trackPostInfoExposure(long postId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_INFO_EXPOSURE", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPostInfoHeadImageClick(long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_INFO_HEAD_IMAGE_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only postId is sent; the station is not part of this event.
     */
    public static void trackPostInfoMomentCommentClick(long postId) {
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_INFO_MOMENT_COMMENT_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a sent post by stationId alone, so the new post's id is not included.
     */
    public static void trackPostSendSuccess(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_SEND_SUCCESS", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stationId is sent, inside the try block like the events above.
     */
    public static void trackStationHeadExitClick(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_HEAD_EXIT_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends userId, postId and stationId together, all three put before the event is sent.
     */
    public static void trackPostInfoLikeAreaHeadImageClick(long userId, long postId, long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("postId", postId);
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_POST_INFO_LIKE_AREA_HEAD_IMAGE_CLICK", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is only stationId, sent inside the try block like the other later events.
     */
    public static void trackStationCreateSuccess(long stationId) {
        JSONObject object = new JSONObject();
        try {
            object.put("stationId", stationId);
            UmsAgent.onEvent(AppContext.getContext(), "EVENT_STATION_CREATE_SUCCESS", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
