package com.dorvinia.lizhifm.network.checker.callback;

import org.json.JSONObject;

/**
 * Told when a diagnosis has run: its results, the check list's host and address, the status of
 * fetching the list and the seconds until the next automatic check (-1: unchanged).
 */
public interface NetCheckResultListener {
    void onSuccess(JSONObject jsonObject, String cdnHost, String resultIp, int responseCode, int interval);

    void onFail(Exception e);
}
