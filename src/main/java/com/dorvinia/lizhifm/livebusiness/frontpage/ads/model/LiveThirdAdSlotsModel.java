/*
 * Supplies the ad-slot request for the component's model contract by passing the slot JSON
 * straight to the network layer and returning its Observable; nothing is cached or transformed
 * here.
 */
package com.dorvinia.lizhifm.livebusiness.frontpage.ads.model;

import com.dorvinia.lizhifm.livebusiness.frontpage.component.LiveThirdAdSlotsComponent;
import com.dorvinia.lizhifm.network.NetRequests;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;

/**
 * 第三方广告点位model
 */
public class LiveThirdAdSlotsModel extends com.dorvinia.lizhifm.common.base.mvp.BaseModel implements
        LiveThirdAdSlotsComponent.IModel {
    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveThirdAdSlots> requestLiveThirdAdSlots(String slotJson) {
        return NetRequests.fetchLiveThirdAdSlots(slotJson);
    }
}
