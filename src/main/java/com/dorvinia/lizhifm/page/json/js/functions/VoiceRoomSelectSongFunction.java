/*
 * Handles a web page's request to pick a song, choosing a route by businessType. For "audio" it
 * hands the songId to a DownloadMaterialWebActivity host and returns nothing to the page. For any
 * other type it asks a SendSelectSongListener host to send the pick, and it forwards each status
 * change back to the page. If the host is not of the expected type, the call does nothing.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.listeners.social.SendSelectSongListener;
import com.dorvinia.lizhifm.common.base.listeners.social.SongStatusListener;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.views.activitys.DownloadMaterialWebActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选歌方法
 */
public class VoiceRoomSelectSongFunction extends JSFunction {

	private static final String JSON_PARAM_NAME_SONG_ID = "songId";
	private static final String JSON_PARAM_NAME_BUSINESS_TYPE = "businessType";

	@Override
	public void invoke(BaseActivity baseActivity, LWebView webView, JSONObject params) throws JSONException {
		// optString gives an empty string for a missing key, so a missing businessType falls to
		// the non-audio branch and a missing songId is passed on as "".
		String songId = params.optString(JSON_PARAM_NAME_SONG_ID);
		String businessType = params.optString(JSON_PARAM_NAME_BUSINESS_TYPE);

		if ("audio".contentEquals(businessType)) {
			if (baseActivity != null && baseActivity instanceof DownloadMaterialWebActivity) {
				LzLogger.tag("JSFunction").i("VoiceRoomSelectSongFunction >> [jdoe test]--->songId, %s", songId);
				DownloadMaterialWebActivity activity = (DownloadMaterialWebActivity) baseActivity;
				activity.sendSelectSongScene(songId);
			}
		} else {
			if (baseActivity != null && baseActivity instanceof SendSelectSongListener) {
				SendSelectSongListener listener = (SendSelectSongListener) baseActivity;
				listener.sendSelectSongScene(songId, new SongStatusListener() {
					@Override
					public void onStatusChanged(int status) {
						// Each call to onStatusChanged sends one result. For example, status 2
						// gives the text {status:2}, with the key left unquoted.
						StringBuilder sb = new StringBuilder();
						sb.append("{");
						sb.append("status").append(":").append(status);
						sb.append("}");

						LzLogger.tag("JSFunction").i("VoiceRoomSelectSongFunction >> [jdoe test]--->点歌马上返回结果, %s", sb);
						callOnFunctionResultInvokedListener(sb.toString());
					}
				});
			}
		}
	}

}
