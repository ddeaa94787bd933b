/*
 * Wraps a caller-supplied JSON string under the key reportJson and sends it as the pendant
 * exposure event.
 */
package com.dorvinia.lizhifm.voicebusiness.player.stats;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PendantReporter {
	public static void reportPendantExposure(Context context, String reportJson) {
		JSONObject params = new JSONObject();
		try {
			params.put("reportJson", reportJson);
			EventTracker.reportEvent(context, "EVENT_VOICE_PLAYER_ACTIVITY_PENDANT_EXPOSURE",
					NBSJSONObjectInstrumentation.toString(params));
		} catch (JSONException e) {
			// If building the JSON fails, the stack trace is printed and no event is sent.
			e.printStackTrace();
		}
	}
}
