package com.dorvinia.lizhifm.pushsdk.model;

/**
 * What a push channel gave when it opened: its type, the token it registered, when, with what status, and
 * the device it runs on.
 */
public class PushEntry {
    private int pushType = -1;
    private String token;
    private String tokenExtra;
    private String model;
    private long timestamp;
    private int statusCode;
    private String deviceInfo;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /** The type of the channel now open, the one the last start chose. */
    public int getPushCurrentType() {
        return pushType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenExtra() {
        return tokenExtra;
    }

    public void setTokenExtra(String tokenExtra) {
        this.tokenExtra = tokenExtra;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        return "PushEntry{pushType=" + pushType + ", token=" + token + ", timestamp=" + timestamp
                + ", statusCode=" + statusCode + ", deviceInfo=" + deviceInfo + "}";
    }
}
