/*
 * Groups small app-wide helpers: click debouncing against one shared timestamp, session login
 * checks, and parsing action JSON into an Action that is dispatched through the host action
 * service. Both click checks read and write the same lastClickTime, so a call to one shortens or
 * resets the window seen by the next call to the other.
 */
package com.dorvinia.lizhifm.voicebusiness.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;

@NBSInstrumented
public class SystemUtils {

    /**
     * Time in milliseconds of the last click that was let through. It starts at 0, so the first
     * check passes.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A rejected click leaves the timestamp unchanged, so the window counts from the last
        // accepted click. Clicks at 0, 600 and 1100 ms return false, true and false.
        if (time - lastClickTime < 1000L) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static boolean isFastClickWithin(int times) {
        long time = System.currentTimeMillis();
        // times is a window in milliseconds. With 500, clicks less than 500 ms after the last
        // accepted one count as fast.
        if (time - lastClickTime < times) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static boolean isLoginSession() {
        return SessionDbHolder.getSessionDb().isLoggedIn();
    }

    /**
     * 获取当前session的用户id
     * id 为0时候默认游客
     */
    public static long getSessionUserId() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // Guests get 0 even when the session holds some uid.
        return sessionDBHelper.isLoggedIn() ? sessionDBHelper.getUid() : 0L;
    }

    public static Action handleActionJson(Context context, String jsonStr) {
        Action action = null;
        // Null or empty input returns null without dispatching anything.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // When parseJson returns null, or a JSONException is caught and printed, nothing
                // is dispatched and null is returned. A non-null result is dispatched without a
                // source and then returned.
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(jsonStr), null);
                if (action != null) {
                    ServiceLocator.HostServices.actionService.action(action, context, "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return action;
    }

    /**
     * 处理action
     */
    public static Action handleActionJsonWithSource(Context context, String jsonStr, String source) {
        Action action = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(jsonStr), null);
                if (action != null) {
                    // Follows the same flow as handleActionJson but forwards source to the action
                    // service.
                    ServiceLocator.HostServices.actionService.action(action, context, source);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return action;
    }

    /**
     * action 回调接口
     */
    public interface IActionHandler {
        void toAction(Action action);
    }
}
