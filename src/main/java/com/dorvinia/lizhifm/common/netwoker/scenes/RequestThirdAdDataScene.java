/*
 * Fetches third-party ad content and spreads it across local caches and storage. The constructor
 * drops requesters whose cached ad is still fresh, remembers the remaining ids in pendingAdIds and
 * reads the live location; getSceneType sends the remaining requesters, or returns -1 without
 * dispatching when none are left. onResponse stores each returned ad according to the scene type,
 * then purges every requested id the server did not return, and on a non-zero rcode or a transport
 * error purges every requester, posting a per-ad notification in each case before calling
 * endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.LiveLocation;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.models.storage.AdvertisementStorage;
import com.dorvinia.lizhifm.common.base.models.storage.NearbyProgramStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.reqresps.ThirdAdDataReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.ThirdAdDataScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RequestThirdAdDataScene extends NetScene implements ResponseHandle {
    public int type;
    public double latitude;
    public double longitude;
    public int sourceType;

    /**
     * The same list object the caller passed in, after the constructor has removed the fresh
     * entries from it.
     */
    public List<ThirdAdRequester> requesters;
    /**
     * Ids that were sent and not yet answered; onResponse takes out each id the server returns and
     * treats whatever is left as ads to delete.
     */
    private List<Long> pendingAdIds = new ArrayList<Long>();

    public ThirdAdDataReqResp request = new ThirdAdDataReqResp();

    public RequestThirdAdDataScene(int type, List<ThirdAdRequester> requesters) {
        this.type = type;

        // An explicit iterator lets entries be removed from the caller's list while walking it; a
        // null entry is skipped but stays in the list and is not added to pendingAdIds.
        Iterator<ThirdAdRequester> iterator = requesters.iterator();
        while (iterator.hasNext()) {
            ThirdAdRequester requester = iterator.next();
            if (requester != null) {
                LogUtils.debug("LZThirdAd ITRequestThirdAdDataScene adId=%s,type=%s", requester.adId, type);
                ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(requester.adId);
                LogUtils.debug("thirdAd=%s", thirdAd);
                if (null != thirdAd) {
                    LogUtils.debug("needRefresh=%s", thirdAd.needRefresh());
                }

                if (null != thirdAd && !thirdAd.needRefresh()) {     // 还在有效时间内直接重用
                    iterator.remove();
                    LogUtils.debug("LZThirdAd ITRequestThirdAdDataScene remove adid=%s", requester.adId);
                } else {
                    // An id with no cached ad, or whose cached ad needs refresh, stays in the list
                    // and is queued as pending. Example: requesters for ads 10 and 20, where only
                    // 10 is cached and fresh, leave the list holding 20 and pendingAdIds holding
                    // 20.
                    pendingAdIds.add(requester.adId);
                }
            }
        }

        this.requesters = requesters;
        // Location is read once, at construction, not at dispatch.
        loadLocation();
    }

    /**
     * Chains to the two-argument constructor, so filtering and location loading have already
     * happened when sourceType is set; the other constructor leaves sourceType at 0.
     */
    public RequestThirdAdDataScene(int type, int sourceType, List<ThirdAdRequester> requesters) {
        this(type, requesters);
        this.sourceType = sourceType;
    }

    /**
     * Latitude and longitude stay 0.0 when no location is available or it is not valid.
     */
    private void loadLocation() {
        LiveLocation location = ServiceLocator.LiveServices.liveCommonModule.getLiveLocationData();
        if (location != null && location.isVaild()) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdDataPacket packet = (com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdDataPacket)request.buildRequest();
        // The scene's type is written to the packet's count field and sourceType to its adType
        // field.
        packet.count = type;
        packet.requesters = requesters;
        packet.adType = sourceType;
        packet.latitude = this.latitude;
        packet.longitude = this.longitude;

        // When every requester was served from cache, -1 is returned and nothing is dispatched, so
        // onResponse is not reached through this call.
        return requesters.size() > 0 ? dispatch(request, this) : -1;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestThirdAdDataScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (errType == 0 && reqResp != null) {
            ThirdAdDataScene response = ((ThirdAdDataScene)reqResp.getResponse());
            LZAdPtlbuf.ResponseThirdAdData responseThirdAdData = response.responseThirdAdData;
            // A body that is null falls through to endCallback without storing or purging
            // anything.
            if (responseThirdAdData != null) {
                if (responseThirdAdData.getRcode() == 0) {
                    LogUtils.debug("LZThirdAd ITRequestThirdAdDataScene onResponse thirdAdsCount()=%s", responseThirdAdData.getThirdAdsCount());
                    if (responseThirdAdData.getThirdAdsCount() > 0) {
                        // Types 1, 2, 3 and 6 go to AdvertisementStorage, type 1 also updates the
                        // voice card action and type 3 the nearby program action. Type 5 goes to
                        // MediaAdCache. Any other type only reaches ThirdAdCache below.
                        for (LZModelsPtlbuf.thirdAd thirdAdPro : responseThirdAdData.getThirdAdsList()) {
                            // Long.valueOf makes this List.remove(Object), which removes the id
                            // value; a primitive argument would select remove(int) and treat the
                            // id as an index.
                            pendingAdIds.remove(Long.valueOf(thirdAdPro.getAdId()));

                            ThirdAd thirdAd = new ThirdAd(thirdAdPro);
                            if (type == 1) {
                                AdvertisementStorage.getInstance().replaceAdvertisement(thirdAd.adId, thirdAd.title, thirdAd.getImageUrl(), thirdAd.requestData, thirdAd.badgeText, type, false);
                                LogUtils.debug("LZThirdAd onResponse result=%s,action=%s", ServiceLocator.VoiceServices.voiceModuleDB.getRecommenVoiceCardStorage().update(thirdAd.adId, thirdAd.action), thirdAd.action);
                            } else if (type == 2) {
                                AdvertisementStorage.getInstance().replaceAdvertisement(thirdAd.adId, thirdAd.title, thirdAd.getImageUrl(), thirdAd.requestData, thirdAd.badgeText, type, false);
                                LogUtils.debug("LZThirdAd onResponse action=%s", thirdAd.action);
                            } else if (type == 3) {
                                AdvertisementStorage.getInstance().replaceAdvertisement(thirdAd.adId, thirdAd.title, thirdAd.getImageUrl(), thirdAd.requestData, thirdAd.badgeText, type, false);
                                LogUtils.debug("LZThirdAd onResponse result=%s,action=%s", NearbyProgramStorage.getInstance().updateAction(thirdAd.adId, thirdAd.action), thirdAd.action);
                            } else if (type == 5) {
                                com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache.getInstance().replaceAdvertisement(thirdAd.adId, thirdAd.title, thirdAd.getImageUrl(), thirdAd.requestData, type, thirdAd.badgeText,thirdAd.action, false);
                                LogUtils.debug("hoopa thirdAd addOrUpdateMediaAd id=%s", thirdAd.adId);
                                LogUtils.debug("LZThirdAd onResponse action=%s", thirdAd.action);
                            } else if (type == 6) {
                                AdvertisementStorage.getInstance().replaceAdvertisement(thirdAd.adId, thirdAd.title, thirdAd.getImageUrl(), thirdAd.requestData, thirdAd.badgeText, type, false);
                                LogUtils.debug("LZThirdAdThirdAdImageView onResponse action=%s", thirdAd.action);
                            }

                            LogUtils.debug("hoopa thirdAd addThirdAd id=%s", thirdAd.adId);
                            // Every returned ad, of any type, is added to ThirdAdCache together
                            // with the scene type, and its refresh time is updated after it is
                            // added.
                            ThirdAdCache.getInstance().addThirdAd(type, thirdAd);
                            thirdAd.updateRefreshTime();
                            // The notification key combines ad id and scene type, so each ad gets
                            // its own notification.
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(thirdAd.adId, type));
                        }

                        // Whatever is still pending was requested but not returned, so it is
                        // deleted from ThirdAdCache, AdvertisementStorage and MediaAdCache, and
                        // its action is cleared for types 1 and 3. Example: requesting ads 10 and
                        // 20 and receiving only 10 leaves 20 here to be purged.
                        for (Long adId : pendingAdIds) {
                            ThirdAdCache.getInstance().removeThirdAd(adId);
                            AdvertisementStorage.getInstance().deleteAdvertisement(adId, false);
                            com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache.getInstance().deleteMediaAd(adId, false);
                            if (type == 1) {
                                ServiceLocator.VoiceServices.voiceModuleDB.getRecommenVoiceCardStorage().update(adId, "");
                            } else if (type == 3) {
                                NearbyProgramStorage.getInstance().updateAction(adId, "");
                            }
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(adId, type));
                        }
                    } else {
                        // An empty ad list means none of the pending ids came back, so all of them
                        // are purged the same way.
                        for (Long adId : pendingAdIds) {
                            ThirdAdCache.getInstance().removeThirdAd(adId);
                            AdvertisementStorage.getInstance().deleteAdvertisement(adId, false);
                            com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache.getInstance().deleteMediaAd(adId, false);
                            if (type == 1) {
                                ServiceLocator.VoiceServices.voiceModuleDB.getRecommenVoiceCardStorage().update(adId, "");
                            } else if (type == 3) {
                                NearbyProgramStorage.getInstance().updateAction(adId, "");
                            }
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(adId, type));
                        }
                    }
                } else {
                    // A non-zero rcode purges every requester still in the list, which holds only
                    // those that were not served from cache.
                    for (ThirdAdRequester item : requesters) {
                        if (item != null) {
                            ThirdAdCache.getInstance().removeThirdAd(item.adId);
                            AdvertisementStorage.getInstance().deleteAdvertisement(item.adId, false);
                            com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache.getInstance().deleteMediaAd(item.adId, false);
                            if (type == 1) {
                                ServiceLocator.VoiceServices.voiceModuleDB.getRecommenVoiceCardStorage().update(item.adId, "");
                            } else if (type == 3) {
                                NearbyProgramStorage.getInstance().updateAction(item.adId, "");
                            }
                            NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(item.adId, type));
                        }
                    }
                }
            }
        } else {
            // A transport error or a missing reqResp purges the same way as a non-zero rcode.
            for (ThirdAdRequester item : requesters) {
                if (item != null) {
                    ThirdAdCache.getInstance().removeThirdAd(item.adId);
                    AdvertisementStorage.getInstance().deleteAdvertisement(item.adId, false);
                    com.dorvinia.lizhifm.common.base.models.storage.MediaAdCache.getInstance().deleteMediaAd(item.adId, false);
                    if (type == 1) {
                        ServiceLocator.VoiceServices.voiceModuleDB.getRecommenVoiceCardStorage().update(item.adId, "");
                    }else if (type == 3) {
                        NearbyProgramStorage.getInstance().updateAction(item.adId, "");
                    }
                    NotificationCenter.getInstance().postNotification(ThirdAd.notificationKey(item.adId, type));
                }
            }
        }
        // Called on every path, after storage and notifications have been updated.
        endCallback.end(errType, errCode, errMsg, RequestThirdAdDataScene.this);
    }
}
