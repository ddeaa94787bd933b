package com.dorvinia.lizhifm.common.base.events.live;

import com.dorvinia.lizhifm.common.base.holder.events.WebPackageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebPackage;

/**
 * 直播间推送的 web 包；EventBus 按父类 WebPackageEvent 投递给其订阅者
 */
public class LiveWebPackageEvent extends WebPackageEvent {
    public LiveWebPackageEvent(LiveWebPackage data) {
        super(data);
    }
}
