package com.dorvinia.lizhifm.common.base.holder.events;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebPackage;

/** Posted when a live web package (a web page to show over the live room) arrives. */
public class WebPackageEvent {

    public LiveWebPackage data;

    public WebPackageEvent(LiveWebPackage data) {
        this.data = data;
    }
}
