package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class Update {
    public String url;
    public int minVersion;
    public String forceFeature;
    public String version;

    /** Takes the update offer of a response (login and the other calls that carry one). */
    public void copyWithProtoBufRadio(LZModelsPtlbuf.update src) {
        if (src.hasUrl()) url = src.getUrl();
        if (src.hasMinVersion()) minVersion = src.getMinVersion();
        if (src.hasForceFeature()) forceFeature = src.getForceFeature();
        if (src.hasVersion()) version = src.getVersion();
    }
}
