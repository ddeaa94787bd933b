/*
 * Reports home-page, friend-list and vocal-feed analytics events on the ThreadExecutor.ASYNC
 * executor, catching and logging any failure inside each task. The feed exposure and click events
 * share one payload of roomId, position, tab and tag, where tag comes from the room type's text
 * passed through translateRoomType.
 */
package com.zentezo.lizhipai.analytics;

import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomType;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class HomeEvents {

    /**
     * 首页曝光
     */
    public static void reportHomeExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The home and friend-list exposures send only their event names, with no
                    // payload.
                    AnalyticsReporter.reportEvent("EVENT_PUBLIC_HOME_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 我的好友列表曝光
     */
    public static void reportFriendListExposure() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AnalyticsReporter.reportEvent("EVENT_MY_FRIENDLIST_HOME_EXPOSURE");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 声波tab点击
     */
    public static void reportVocalTabClick(final String tab) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // putTab does not replace null, so a null tab produces the empty payload
                    // string {} for this event.
                    AnalyticsReporter.reportEventWithData("EVENT_VOCAL_TAB_CLICK", new EventParamsBuilder()
                            .putTab(tab)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 频道直播间曝光
     */
    public static void reportVocalFeedPositionExposure(final long roomId, final int position, final String tab, final VoiceChatRoomType roomType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The tag is derived inside the task. A null roomType gives an empty tag;
                    // otherwise its text is translated, so text PK becomes p k and an unlisted
                    // text becomes an empty string.
                    String tag = roomType == null ? "" : translateRoomType(roomType.text);

                    AnalyticsReporter.reportEventWithData("EVENT_VOCAL_FEED_POSITION_EXPOSURE", new EventParamsBuilder()
                            .putRoomId(roomId)
                            .putPosition(position)
                            .putTab(tab)
                            .putTag(tag)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 频道直播间点击
     */
    public static void reportVocalFeedPositionClick(final long roomId, final int position, final String tab, final VoiceChatRoomType roomType) {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This uses the same derivation as the exposure event, so a room's click and
                    // exposure carry identical tag values for the same room type.
                    String tag = roomType == null ? "" : translateRoomType(roomType.text);

                    AnalyticsReporter.reportEventWithData("EVENT_VOCAL_FEED_POSITION_CLICK", new EventParamsBuilder()
                            .putRoomId(roomId)
                            .putPosition(position)
                            .putTab(tab)
                            .putTag(tag)
                            .toJsonString()
                    );
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Maps exactly four room type names to fixed lowercase Latin strings. Comparisons are exact
     * and case-sensitive, so pk, or a name with extra spaces, does not match PK.
     */
    private static String translateRoomType(String roomTypeName) {
        // A null text is handled here as well as at the call sites, which only check for a null
        // roomType.
        if (roomTypeName == null) {
            return "";
        }
        if ("互动".equals(roomTypeName)) {
            return "hu dong";
        } else if ("开黑".equals(roomTypeName)) {
            return "kai hei";
        } else if ("PK".equals(roomTypeName)) {
            return "p k";
        } else if ("K歌".equals(roomTypeName)) {
            return "k ge";
        }
        // Unknown names map to an empty string rather than the raw name, so the tag key only ever
        // holds one of the four translations or empty.
        return "";
    }

}
