/*
 * Serializable holder for an open-live button's image, action, performance id and two long timing
 * fields, plus a constant key string.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.bean;

import java.io.Serializable;

public class OpenLiveButton implements Serializable {

    public static final String MMKV_OPEN_LIVE_KEY = "MMKV_OPEN_LIVE_BUTTON_KEY";

    public long lastTime;
    public long requestInterval;
    public String image;
    public String action;
    public String performanceId;
}
