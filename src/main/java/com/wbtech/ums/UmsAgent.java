package com.wbtech.ums;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.wbtech.cobubclient.common.HttpPoster;
import com.wbtech.cobubclient.common.Persistent;
import com.wbtech.cobubclient.model.HttpResult;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UMS (cobub) analytics agent: events and page times are queued here and posted as one JSON
 * batch to the stat host, which is read from the ums_agent_online_setting preferences (Persistent)
 * or set by init. Events with policy 1 and server events are posted at once; the rest wait for f().
 * A failed post keeps the batch for the next one.
 */
public class UmsAgent {

    public static final int POLICY_REALTIME = 1;

    private static final ExecutorService sender = Executors.newSingleThreadExecutor();
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static JSONArray pending = new JSONArray();
    private static String url;
    private static String channelId = "";
    private static String channelName = "";
    private static String tid = "";

    /** init: the stat agent url and the handler the caller runs on. */
    public static void a(Context context, String agentUrl, Handler mainHandler) {
        url = agentUrl;
        Persistent.saveHost(context, agentUrl);
    }

    /** The market channel sent with every batch. */
    public static void a(String id, String name) {
        channelId = id;
        channelName = name;
    }

    /** Binds the trace id (the device signature) sent with every batch. */
    public static void a(String traceId) {
        tid = traceId;
    }

    /** Binds the user identifier; "" unbinds it on logout. */
    public static void a(Context context, String userId) {
        context.getSharedPreferences("ums_agent_online_setting", 0).edit().putString("identifier", userId).commit();
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, 1, 0);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1, 0);
    }

    public static void onEvent(Context context, String eventId, int acc) {
        onEvent(context, eventId, null, acc, 0);
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        onEvent(context, eventId, label, acc, 0);
    }

    public static void onEvent(Context context, String eventId, String label, int acc, int policy) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", "event");
            event.put("event_identifier", eventId);
            event.put("label", label == null ? "" : label);
            event.put("acc", acc);
            event.put("activity", context == null ? "" : context.getClass().getName());
            event.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            LogUtils.error(e);
            return;
        }
        add(event);
        if (policy == POLICY_REALTIME) {
            f(context);
        }
    }

    public static void onLabelEvent(Context context, String eventId, String label, int acc) {
        onEvent(context, eventId, label, acc);
    }

    /** A server event is posted at once. */
    public static void sendServerEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, 1, POLICY_REALTIME);
    }

    public static void a(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void a(Context context, String eventId, int acc) {
        onEvent(context, eventId, acc);
    }

    public static void a(Context context, String eventId, String label, int acc) {
        onEvent(context, eventId, label, acc);
    }

    public static void a(Context context, String eventId, String label, int acc, int policy) {
        onEvent(context, eventId, label, acc, policy);
    }

    public static void b(Context context, String eventId) {
        onEvent(context, eventId);
    }

    /** Page resume: the page's time starts. */
    public static void onResume(Context context) {
        pageStart(context.getClass().getName());
    }

    /** Page pause: the page's time since onResume() is queued. */
    public static void onPause(Context context) {
        pageEnd(context.getClass().getName());
    }

    /** A fragment shown: its page time starts. */
    public static void a(Fragment fragment) {
        pageStart(fragment.getActivity().getClass().getName());
    }

    /** The fragment's activity page ends. */
    public static void e(Context context) {
        pageEnd(context.getClass().getName());
    }

    private static void pageStart(String page) {
        synchronized (pageStarts) {
            pageStarts.put(page, System.currentTimeMillis());
        }
    }

    private static void pageEnd(String page) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(page);
        }
        if (start == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("type", "page");
            event.put("activity", page);
            event.put("start_millis", start);
            event.put("duration", System.currentTimeMillis() - start);
        } catch (JSONException e) {
            LogUtils.error(e);
            return;
        }
        add(event);
    }

    private static synchronized void add(JSONObject event) {
        pending.put(event);
    }

    static synchronized JSONArray pending() {
        return pending;
    }

    /** Posts everything queued, on the agent's own thread. */
    public static void f(final Context context) {
        final JSONArray batch;
        synchronized (UmsAgent.class) {
            if (pending.length() == 0) {
                return;
            }
            batch = pending;
            pending = new JSONArray();
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                if (!post(context, batch)) {
                    synchronized (UmsAgent.class) {
                        JSONArray back = new JSONArray();
                        for (int i = 0; i < batch.length(); i++) {
                            back.put(batch.opt(i));
                        }
                        for (int i = 0; i < pending.length(); i++) {
                            back.put(pending.opt(i));
                        }
                        pending = back;
                    }
                }
            }
        });
    }

    static boolean post(Context context, JSONArray batch) {
        if (context == null) {
            // Without a context the host and identifier can't be read; the batch waits for the next post.
            return false;
        }
        String host = url != null ? url : Persistent.getHost(context.getApplicationContext());
        JSONObject body = new JSONObject();
        try {
            body.put("data", batch);
            body.put("tid", tid);
            body.put("userid", Persistent.getIdentifier(context.getApplicationContext()));
            body.put("channel_id", channelId);
            body.put("channel_name", channelName);
        } catch (JSONException e) {
            LogUtils.error(e);
            return false;
        }
        try {
            HttpResult result = HttpPoster.post(host, body.toString());
            return result.isSuccess();
        } catch (Throwable t) {
            // HttpPoster needs the native cobub client for its trace id; without it nothing is sent.
            LogUtils.error(t);
            return false;
        }
    }
}
