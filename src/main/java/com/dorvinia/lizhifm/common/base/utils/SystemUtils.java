/*
 * Static helpers for throttling clicks, checking whether the session is logged in, and parsing
 * action JSON and dispatching it through the host action service.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;

@NBSInstrumented
public class SystemUtils {

    /**
     * Shared by both isRapidClick overloads, so a click accepted by one also throttles the other;
     * it starts at 0, so the first check passes.
     */
    private static long lastClickTime;

    public static boolean isRapidClick() {
        final long now = System.currentTimeMillis();
        // The mark moves only on an accepted click. Example: accepted at 0 ms, a click at 600 ms
        // returns true, and a click at 1200 ms returns false and moves the mark to 1200.
        if (now - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isRapidClick(int interval) {
        final long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isSessionActive() {
        return SessionDbHolder.getSessionDb().isLoggedIn();
    }

    public interface IActionHandler {
        void toAction(Action action);
    }

    public static Action parseAction(Context context, String actionJson) {
        Action action = null;
        if (!TextUtils.isEmpty(actionJson)) {
            try {
                // The parsed action is dispatched at once and also returned. Invalid JSON prints a
                // stack trace and returns null; empty input returns null without any dispatch.
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionJson), null);
                if (action != null) {
                    ServiceLocator.HostServices.actionService.action(action, context, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return action;
    }
}
