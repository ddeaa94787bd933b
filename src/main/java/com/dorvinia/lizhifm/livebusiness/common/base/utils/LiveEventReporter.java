/*
 * Builds small JSON payloads for live-room analytics and passes them to UmsAgent, together with an
 * event name and sometimes extra integers. The buildSourceJson, buildSubsourceJson and
 * buildDurationLiveJson helpers return the JSON string directly to the caller. Each report method
 * instead captures its arguments in a Runnable queued on ThreadExecutor.BACKGROUND, so the payload
 * is built and sent off the calling thread. The Context stays referenced until the task runs.
 * Exceptions caught inside a task are logged through LogUtils or printed, and that report is
 * dropped without the caller being told.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.utils;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报帮助类，并添加部分工具方法
 */
public class LiveEventReporter {
    /**
     * 构建来源信息 JSON
     *
     * @param subSource 存在二级页面，子来源信息
     * @param source    来源信息
     * @param id        来源的id
     * @param type      来源的具体类型，仅在 source 为 6 时写入
     * @return JSON 字符串
     */
    public static String buildSourceJson(String subSource, int source, long id, int type) {
        // The object is created outside the try, so if a put throws, the keys added before it are
        // still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or blank subSource leaves the key out entirely rather than writing an empty
            // value.
            if (!StringUtils2.isBlankOrNull(subSource)) {
                jsonObject.put("subSource", subSource);
            }

            jsonObject.put("source", source);
            jsonObject.put("id", id);
            // type is written only for source 6. For example, buildSourceJson("tab", 6, 42, 3)
            // gives subSource "tab", source 6, id 42 and type 3, while source 2 with the same
            // other arguments has no type key.
            if (source == 6) {
                jsonObject.put("type", type);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return jsonObject.toString();
    }

    /**
     * Same rules as buildSourceJson; the only difference is the all-lowercase key "subsource", so
     * the consumer's expected key decides which method to call.
     */
    public static String buildSubsourceJson(String subsource, int source, long id, int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!StringUtils2.isBlankOrNull(subsource)) {
                jsonObject.put("subsource", subsource);
            }

            jsonObject.put("source", source);
            jsonObject.put("id", id);
            if (source == 6) {
                jsonObject.put("type", type);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return jsonObject.toString();
    }

    /**
     * Seven values go into the JSON, while categoryId and recommendPosition are not in the payload
     * and are passed to UmsAgent.a as separate arguments. Errors here are printed with
     * printStackTrace rather than sent to LogUtils.
     */
    public static void reportAudioPlayEnd(final Context context, final String event, final int source, final long audioId, final long endDuration, final long audioDuration, final long startDuration, final long duration, final int type, final int categoryId, final int recommendPosition) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", source);
                    jsonObject.put("audioId", audioId);
                    jsonObject.put("endDuration", endDuration);
                    jsonObject.put("audioDuration", audioDuration);
                    jsonObject.put("startDuration", startDuration);
                    jsonObject.put("duration", duration);
                    jsonObject.put("type", type);
                    // The JSON string is built before the call, so a failing put skips the call
                    // entirely.
                    UmsAgent.a(context, event, jsonObject.toString(), categoryId,
                            recommendPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * creatorId is stored under the key "userId", not "creatorId". position goes to UmsAgent.a
     * beside the JSON, not inside it.
     */
    public static void reportLiveSource(final Context context, final String event, final int source, final long liveId, final long radioId, final long creatorId, final int position) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source", source);
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("radioId", radioId);
                    jsonObject.put("userId", creatorId);
                    UmsAgent.a(context, event, jsonObject.toString(), position);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The time argument is written as "duration" and the second argument as "status". The payload
     * is logged at debug level before it is passed on.
     */
    public static void reportLiveStatus(final Context context, final String event, final long liveId, final long time, final int second, final int position) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("duration", time);
                    jsonObject.put("status", second);
                    LogUtils.debug("xyz " + jsonObject.toString());
                    UmsAgent.a(context, event, jsonObject.toString(), position);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same payload as reportLiveStatus, with "userId" added as a fourth key.
     */
    public static void reportLiveStatusWithUser(final Context context, final String event, final long liveId, final long time, final int second, final long userId, final int position) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("duration", time);
                    jsonObject.put("status", second);
                    jsonObject.put("userId", userId);
                    LogUtils.debug("xyz " + jsonObject.toString());
                    UmsAgent.a(context, event, jsonObject.toString(), position);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The keys "liveid" and "receiverid" are all lowercase, unlike the camelCase keys used
     * elsewhere, and component goes to UmsAgent.a beside the JSON. This method catches only
     * JSONException, so any other exception thrown in the task is not handled here.
     */
    public static void reportGiftReceived(final Context context, final String event, final int size, final long liveid, final long receiverid, final long id, final int component) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("size", size);
                    jsonObject.put("liveid", liveid);
                    jsonObject.put("receiverid", receiverid);
                    jsonObject.put("id", id);
                    LogUtils.debug("xyz " + jsonObject.toString());
                    UmsAgent.a(context, event, jsonObject.toString(), component);
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportLiveDuration(final Context context, final String event, final long time, final String id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is sent when id is null or blank. A numeric id such as "123" becomes
                    // liveId 123 in the payload. A non-numeric id makes Long.valueOf throw
                    // NumberFormatException, which is logged, and the report is dropped.
                    if (!StringUtils2.isBlankOrNull(id)) {
                        long liveId = Long.valueOf(id);
                        String json = buildDurationLiveJson(time, liveId);
                        UmsAgent.a(context, event, json);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /**
     * Runs on the caller's thread and gives {"duration":...,"liveId":...}; on a JSONException it
     * logs and returns whatever keys were written before the failure.
     */
    public static String buildDurationLiveJson(long duration, long liveId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("duration", duration);
            jsonObject.put("liveId", liveId);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return jsonObject.toString();
    }

    /**
     * The payload has the single key "id".
     */
    public static void reportItemId(final Context context, final String event, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", id);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 上报liveId
     *
     * @param context
     * @param event
     */
    public static void reportTimeSizeId(final Context context, final String event, final long liveId, final int size, final int time, final long id, final int categoryId, final int recommendPosition) {
        // time, liveId, size and id form the payload, while categoryId and recommendPosition
        // travel as separate arguments to UmsAgent.a.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("time", time);
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("size", size);
                    jsonObject.put("id", id);
                    UmsAgent.a(context, event, jsonObject.toString(), categoryId, recommendPosition);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 上报liveId
     *
     * @param context
     * @param event
     */
    public static void reportLiveId(final Context context, final String event, final long liveId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 上报liveId
     *
     * @param context
     * @param event
     */
    public static void reportPositionLive(final Context context, final String event, final int position, final long liveId, final int source) {
        // The source argument is written under the key "id", not "source", next to position and
        // liveId.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("position", position);
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("id", source);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Sends radioId and liveId; reportRadioLivePlatform below writes the same two keys and adds
     * "platform".
     */
    public static void reportRadioLive(final Context context, final String event, final long radioId, final long liveId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("radioId", radioId);
                    jsonObject.put("liveId", liveId);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportRadioLivePlatform(final Context context, final String event, final long radioId, final long liveId, final int platform) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("radioId", radioId);
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("platform", platform);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Booleans are written as 1 or 0, and isLive is stored under "type". For example, isSave true
     * with isLive false gives isSave 1 and type 0.
     */
    public static void reportSaveState(final Context context, final String event, final boolean isSave, final boolean isLive) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isSave", isSave ? 1 : 0);
                    jsonObject.put("type", isLive ? 1 : 0);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The position argument is written under "id". With JSONObject, a null content leaves that key
     * out instead of writing a null.
     */
    public static void reportLiveContent(final Context context, final String event, final long position, final long liveId, final String content) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", position);
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("content", content);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportScore(final Context context, final String event, final int categoryId, final int recommendPosition) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Both values are read when the task runs on the background thread, not when
                    // reportScore is called. The timestamp is whole seconds from integer division,
                    // so 12,345 ms becomes 12. The score comes from the LivePushController
                    // singleton at that moment.
                    jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
                    jsonObject.put("score", LivePushController.getInstance().getNetScore());
                    UmsAgent.a(context, event, jsonObject.toString(), categoryId, recommendPosition);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * The payload has the single key "type".
     */
    public static void reportType(final Context context, final String event, final int type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", type);
                    UmsAgent.a(context, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Passes only the event id, through UmsAgent.b, with no JSON payload.
     */
    public static void reportEvent(final Context context, final String eventId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UmsAgent.b(context, eventId);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Builds the same one-key payload as reportLiveId, with the event passed as eventId.
     */
    public static void reportLiveEvent(final Context context, final String eventId, final long liveId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    UmsAgent.a(context, eventId, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Sends liveId and userId with no extra arguments; reportLiveUserWithCode adds one.
     */
    public static void reportLiveUser(final Context context, final String eventId, final long liveId, final long userId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("userId", userId);
                    UmsAgent.a(context, eventId, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * snsId is not in the JSON; it is passed to UmsAgent.a as an extra argument after the payload.
     */
    public static void reportLiveUserWithCode(final Context context, final String eventId, final long liveId, final long userId, final int snsId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("userId", userId);
                    UmsAgent.a(context, eventId, jsonObject.toString(), snsId);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same payload as reportLiveEvent; here errors are printed with printStackTrace instead of
     * being logged through LogUtils.
     */
    public static void reportLiveIdSilently(final Context context, final String eventId, final long liveId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    UmsAgent.a(context, eventId, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public static void reportLiveFlag(final Context context, final String eventId, final long liveId,
                                      final boolean type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The flag becomes a letter: true gives "A" and false gives "B".
                    // reportLiveFlagStates and reportLiveFlagContent use the same mapping.
                    jsonObject.put("type", type ? "A" : "B");

                    jsonObject.put("liveId", liveId);
                    UmsAgent.a(context, eventId, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportLiveFlagStates(final Context context, final String eventId, final long liveId,
                                            final boolean type, final boolean isLike) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", type ? "A" : "B");

                    jsonObject.put("liveId", liveId);
                    // The mapping is inverted: isLike true gives states 0, and false gives states
                    // 1.
                    jsonObject.put("states", isLike ? 0 : 1);
                    UmsAgent.a(context, eventId, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportLiveFlagContent(final Context context, final String eventId, final long liveId,
                                             final long id,
                                             final boolean type, final String content) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", type ? "A" : "B");

                    jsonObject.put("liveId", liveId);
                    jsonObject.put("id", id);
                    // content is put as given; a null content leaves the key out of the payload.
                    jsonObject.put("content", content);
                    UmsAgent.a(context, eventId, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportLiveOnlyId(final Context ctx, final String event, final int needPlay, final long liveId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The payload carries only liveId, the same shape as reportLiveId.
                    jsonObject.put("liveId", liveId);
                    UmsAgent.a(ctx, event, jsonObject.toString());
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Both guide-click methods delegate to reportLiveUserAbType with a fixed event name, so
     * callers supply only the ids.
     */
    public static void reportSubscribeGuideClick(Context context, final long liveId, final long userId) {
        reportLiveUserAbType(context, "EVENT_LIVE_SUBSCRIBE_GUIDE_SUBSCRIBE", liveId, userId);
    }

    public static void reportGuardianGuideClick(Context context, long liveId, long userId) {
        reportLiveUserAbType(context, "EVENT_LIVE_GUARDIAN_GUIDE_CLICK", liveId, userId);
    }

    private static void reportLiveUserAbType(final Context ctx, final String event, final long liveId, final long userId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("userId", userId);
                    // The A/B test type comes from the host module through ServiceLocator when the
                    // task runs, not when the report was requested. If that lookup throws, the
                    // exception is printed and nothing is sent.
                    jsonObject.put("type", ServiceLocator.HostServices.hostModule.getABTestType());
                    UmsAgent.a(ctx, event, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void reportSubscribeGuideExposure(final Context ctx, final long liveId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("liveId", liveId);
                    // The exposure event carries the same A/B type as the click events, with
                    // liveId beside it.
                    jsonObject.put("type", ServiceLocator.HostServices.hostModule.getABTestType());
                    UmsAgent.a(ctx, "EVENT_LIVE_SUBSCRIBE_GUIDE_EXPOSURE", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public static void reportGuardianGuideExposure(final Context ctx) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();

                    // The guardian exposure sends the A/B type alone, with no live or user id.
                    jsonObject.put("type", ServiceLocator.HostServices.hostModule.getABTestType());
                    UmsAgent.a(ctx, "EVENT_LIVE_GUARDIAN_GUIDE_EXPOSURE", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Like reportTimeSizeId without "time": liveId, size and id form the payload, and categoryId
     * and recommendPosition are separate arguments to UmsAgent.a.
     */
    public static void reportLiveSizeId(final Context context, final String event, final long liveId, final int size, final long id, final int categoryId, final int recommendPosition) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("liveId", liveId);
                    jsonObject.put("size", size);
                    jsonObject.put("id", id);
                    UmsAgent.a(context, event, jsonObject.toString(), categoryId, recommendPosition);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


}
