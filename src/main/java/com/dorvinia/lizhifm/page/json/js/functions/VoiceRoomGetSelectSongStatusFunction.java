/*
 * Answers a web page's request for the selection status of a list of songs and sends the result
 * back to the page as JSON. invoke reads the ids and the businessType. "audio" ids are queried
 * through MaterialDownloadManager, and any other type is passed to the hosting activity when it
 * implements CheckStatusListener. Both paths finish in a callback that builds a map with "status"
 * and "items" and passes its Gson text to mOnFunctionResultInvokedListener. A missing or empty id
 * array sends no result, and neither does a non-audio call from an activity without the listener.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.social.CheckStatusListener;
import com.dorvinia.lizhifm.common.base.listeners.social.SongCallback;
import com.dorvinia.lizhifm.common.base.models.bean.MaterialDownloadStatus;
import com.dorvinia.lizhifm.common.base.models.bean.social.SongSelectStatus;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.MaterialDownloadManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VoiceRoomGetSelectSongStatusFunction extends JSFunction {

	private static final String JSON_PARAM_NAME_SONG_IDS = "songIds";
	private static final String JSON_PARAM_NAME_BUSINESS_TYPE = "businessType";

	@Override
	public void invoke(final BaseActivity baseActivity, LWebView webView, JSONObject params) throws JSONException {
		// optJSONArray yields null when "songIds" is absent or not an array. optString yields an
		// empty string for a missing "businessType", so an absent type takes the non-audio branch.
		JSONArray jsonSongIds = params.optJSONArray(JSON_PARAM_NAME_SONG_IDS);
		String businessType = params.optString(JSON_PARAM_NAME_BUSINESS_TYPE);
		if (jsonSongIds != null && jsonSongIds.length() > 0) {
			if ("audio".contentEquals(businessType)) {
				// The array keeps the input length, so an id whose string form is empty leaves
				// null at its own index and later ids do not shift.
				String[] audioIds = new String[jsonSongIds.length()];
				for (int i = 0, len = jsonSongIds.length(); i < len; i++) {
					// String.valueOf turns numeric ids into text, e.g. 12345 becomes "12345".
					String strId = String.valueOf(jsonSongIds.opt(i));
					if (!StringUtils2.isEmpty(strId)) {
						audioIds[i] = strId;
					}
				}
				checkStatus(audioIds);
			} else {
				String[] songIds = new String[jsonSongIds.length()];
				for (int i = 0, len = jsonSongIds.length(); i < len; i++) {
					String strId = String.valueOf(jsonSongIds.opt(i));
					if (!StringUtils2.isEmpty(strId)) {
						songIds[i] = strId;
					}
				}
				if (baseActivity != null && baseActivity instanceof CheckStatusListener) {
					CheckStatusListener listener = (CheckStatusListener) baseActivity;
					listener.checkStatus(songIds, new SongCallback() {
						@Override
						public void onResult(List<SongSelectStatus> items) {
							// A null list from the activity is reported as "fail". An empty list
							// still counts as success.
							boolean isSuccess = items != null;
							onReceiveStatus(isSuccess, items);
						}
					});
				}
			}
		}
	}

	/**
	 * The query answers through MaterialCallback, and a null list there is passed on as a failure.
	 */
	private void checkStatus(String[] songIds) {
		MaterialDownloadManager.getInstance().queryMaterialStatus(songIds, new MaterialDownloadManager.MaterialCallback() {
			@Override
			public void onResult(List<MaterialDownloadStatus> items) {
				boolean isSuccess = items != null;
				onReceiveMaterialStatus(isSuccess, items);
			}
		});
	}

	/**
	 * Converts download records into the same SongSelectStatus shape that the non-audio path
	 * receives, so the page gets one format for both business types.
	 */
	private void onReceiveMaterialStatus(boolean isSuccess, List<MaterialDownloadStatus> items) {
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		ret.put("status", isSuccess ? "success" : "fail");

		List<SongSelectStatus> statusList = new ArrayList<>();
		if (items != null) {
			for (MaterialDownloadStatus downloadStatus : items) {
				LzLogger.tag("JSFunction").i("VoiceRoomGetSelectSongStatusFunction >> [jdoe test]--->查询歌曲状态返回, ---> songid = %s ,status = %d",
				        downloadStatus.materialId,
				        downloadStatus.fileStatus);

				SongSelectStatus selectStatus = new SongSelectStatus();
				selectStatus.songId = downloadStatus.materialId;
				// fileStatus 3 maps to status 0 and every other value maps to 2, e.g. records with
				// fileStatus 3 and 1 become statuses 0 and 2.
				selectStatus.status = (downloadStatus.fileStatus == 3 ? 0 : 2);
				statusList.add(selectStatus);
			}
		}
		// On failure, items here is an empty list, never null.
		ret.put("items", statusList);

		mOnFunctionResultInvokedListener.onFunctionResult(NBSGsonInstrumentation.toJson(new Gson(), ret));
	}

	private void onReceiveStatus(boolean isSuccess, List<SongSelectStatus> items) {
		HashMap<Object, Object> ret = new HashMap<Object, Object>();
		ret.put("status", isSuccess ? "success" : "fail");
		// Unlike the material path, a failed query puts null under "items" instead of an empty
		// list.
		ret.put("items", items);

		LzLogger.tag("JSFunction").i("VoiceRoomGetSelectSongStatusFunction >> [jdoe test]--->查询歌曲状态返回, ---> isSuccess = %b", isSuccess);

		if (items != null) {
			for (SongSelectStatus status : items) {
				LzLogger.tag("JSFunction").i("VoiceRoomGetSelectSongStatusFunction >> [jdoe test]--->查询歌曲状态返回, ---> songid = %s ,status = %d",
				        status.songId,
				        status.status);
			}
		}

		mOnFunctionResultInvokedListener.onFunctionResult(NBSGsonInstrumentation.toJson(new Gson(), ret));
	}

}
