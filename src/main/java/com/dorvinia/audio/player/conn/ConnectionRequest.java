/*
 * Holds the changeable url, method and headers that HttpConnectionTask reads on every try. It also
 * holds a fixed tag, cache mode and download type set at construction.
 */
package com.dorvinia.audio.player.conn;

import java.util.HashMap;
import java.util.Map;

/**
 * One download of a programme: where from, with which method and headers, for which player tag, and the
 * id its task got.
 */
public class ConnectionRequest {
    private String url;
    private final String tag;
    private final int cacheMode;
    private final int downloadType;
    /**
     * GET unless changed; passed as it is to HttpURLConnection.setRequestMethod.
     */
    private String method = "GET";
    private int taskIndex;
    private final Map<String, String> headers = new HashMap<>();

    public ConnectionRequest(String url, String tag, int cacheMode, int downloadType) {
        this.url = url;
        this.tag = tag;
        this.cacheMode = cacheMode;
        this.downloadType = downloadType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getTag() {
        return tag;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    /**
     * Returns the map itself, not a copy. HttpConnectionTask writes its Range header into it, so
     * that header stays on the request between tries.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }
}
