/*
 * Static helpers used across the app: a one-second call throttle, running a server-sent action
 * JSON through the host action service, a digest signature built from channel, user id and app
 * key, and session lookups for login state and user id.
 */
package com.dorvinia.lizhifm.util;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;

@NBSInstrumented
public class CommonSystemUtils {

    /**
     * Shared by the whole process, so an accepted call from anywhere throttles isFrequentCall for
     * every caller.
     */
    private static long lastCallTime = 0;

    /**
     * 如果防重复调用就返回true
     */
    public static boolean isFrequentCall(){
        long currentTime = System.currentTimeMillis();
        // Only accepted calls move lastCallTime. For example, with calls at 0, 600 and 1100 ms,
        // 600 is rejected and 1100 is accepted because 1100 - 0 >= 1000.
        if (currentTime - lastCallTime < 1000){//防止重复调用
            return true;
        }else {
            lastCallTime = currentTime;
        }
        return false;
    }


    /**
     * 根据返回的Action字符串，执行相应业务
     * @param context
     * @param responseAction
     * @return the Action parsed, null if parse failed.
     */
    public static Action handleActionJson(Context context, String responseAction) {
        Action action = null;

        // Null or empty input returns null without calling the action service; invalid JSON also
        // returns null after printing the stack trace.
        if (!TextUtils.isEmpty(responseAction)) {
            try {
                action = Action.parseJson(NBSJSONObjectInstrumentation.init(responseAction), null);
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
     * builds a signature from app, device and user info
     */
    public synchronized static String buildSignature() {
         SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        // A missing session or a logged-out user puts 0 in as the user id.
        long userId = (sessionDb != null && sessionDb.isLoggedIn()) ? sessionDb.getUid() : 0;

        // The parts are joined with no separators, so a change in any part, including the user id,
        // changes the digest.
        String raw = AppInfo.channelName + DeviceUtils2.getChannel() + userId + AppContext.getKey();

        String result = DigestUtils.digestQuietly(raw);
        return result;
	}

	public interface IActionHandler {
		void toAction(Action action);
	}

    public static boolean isLoggedIn() {
        return SessionDbHolder.getSessionDb().isLoggedIn();
    }

    public static long getCurrentUserId() {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        // Unlike buildSignature, this does not check whether the session is null.
        long userId = sessionDb.isLoggedIn() ? sessionDb.getUid() : 0;
        return userId;
    }
}
