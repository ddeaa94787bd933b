/*
 * Static helpers that pass an event id, usually with a one- or two-key JSON string, to UmsAgent.
 * Eight of the ten methods do their work inside a Runnable given to ThreadExecutor.BACKGROUND and
 * catch and log any exception there, so nothing is thrown back to the caller. trackStrengthChange
 * and trackClick instead run on the calling thread, use fixed event ids and print stack traces on
 * failure. No state is kept between calls.
 */
package com.dorvinia.lizhifm.recordbusiness.common.base.events;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class EventReporter {

    /**
     * Sends only the event id, with no JSON payload, through UmsAgent.b; the parameters are final
     * so the anonymous Runnable can capture them.
     */
    public static void trackEvent(final Context context, final String eventId) {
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

    public static void trackIntEvent(final Context context, final String eventId, final String key, final int value) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // JSONObject.put throws JSONException for a null key; the catch below logs it
                    // and no event is sent. Example: key "level" and value 3 send {"level":3}.
                    jsonObject.put(key, value);
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Same flow as trackIntEvent but keeps the full long range; key "size" with value 1024L sends
     * {"size":1024}.
     */
    public static void trackLongEvent(final Context context, final String eventId, final String key, final long value) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(key, value);
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void trackCutDuration(final Context context, final String eventId, final long cutDuration, final int count) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cutDuration", cutDuration);
                    // Unlike the single-key helpers, count goes to UmsAgent.a as a fourth argument
                    // instead of into the JSON, so cutDuration 3500 with count 2 sends
                    // {"cutDuration":3500} alongside 2.
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject), count);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void trackTypeStrength(final Context context, final String eventId, final String type, final int strength) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // org.json drops a key whose value is null, so a null type leaves only
                    // strength, e.g. {"strength":5}.
                    jsonObject.put("type", type);
                    jsonObject.put("strength", strength);
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void trackTypeEvent(final Context context, final String eventId, final String type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // With a null type the put removes the key and the event is sent with an empty
                    // object {}.
                    jsonObject.put("type", type);
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void trackSoundEffect(final Context context, final String eventId, final String soundEffectName) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A null soundEffectName is dropped the same way, giving {}.
                    jsonObject.put("soundEffectName", soundEffectName);
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void trackRecDuration(final Context context, final String eventId, final long recDuration, final int count) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("recDuration", recDuration);
                    // Mirrors trackCutDuration with the key recDuration; count again travels
                    // outside the JSON.
                    UmsAgent.a(context, eventId, NBSJSONObjectInstrumentation.toString(jsonObject), count);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not the executor, and always uses the same hard-coded event id;
     * failures go to printStackTrace rather than LogUtils.
     */
    public static void trackStrengthChange(Context context, int strength) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("strength", strength);
            UmsAgent.a(context,"EVENT_LIVE_SOUNDCONSOLE_CHANGE_STRENGTH",NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronous like trackStrengthChange, with its own fixed event id and type as the only key.
     */
    public static void trackClick(Context context, String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            UmsAgent.a(context,"EVENT_LIVE_SOUNDCONSOLE_CLICK",NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
