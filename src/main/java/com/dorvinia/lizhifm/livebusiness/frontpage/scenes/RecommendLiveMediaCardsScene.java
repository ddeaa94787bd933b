/*
 * Network scene that requests recommended live media cards and, on success, writes the returned ad
 * slots into local storage under a new database version. The constructor stores paging parameters
 * and reads the location once; getSceneType copies them onto the request, records the start time
 * and dispatches. onResponse ends the callback first, so listeners learn of completion before the
 * storage work, then drops responses with a non-zero error type or a missing or non-zero rcode.
 * Stored data is keyed by listId and the hash of sessionKey, so sessionKey must be non-null when a
 * successful response arrives.
 */
package com.dorvinia.lizhifm.livebusiness.frontpage.scenes;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.LiveLocation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.RecommendLiveMediaCardsRequest;
import com.dorvinia.lizhifm.network.request2.RecommendLiveMediaCardsReqResp;
import com.dorvinia.lizhifm.network.response.RecommendLiveMediaCardsResponse;
import com.dorvinia.lizhifm.page.json.utils.LiveCardCache;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecommendLiveMediaCardsScene extends NetScene<LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards> implements ResponseHandle {

    public String sessionKey;
    public int pageType;
    public int requestSource;
    public String pageTag;
    public long lastTimestamp;
    public int limit;
    public int listId;
    public boolean isFirstPage;

    /**
     * Timing fields used only for the debug log of round-trip time.
     */
    private long requestStartTime;
    private long responseTime;

    /**
     * Stay 0.0 when no valid location is available, and that value is what gets sent.
     */
    private double longitude;
    private double latitude;

    public RecommendLiveMediaCardsScene(int listId, boolean isFirstPage, String sessionKey, int pageType, int requestSource,
                                        String pageTag, long lastTimestamp, int limit) {
        this.sessionKey = sessionKey;
        this.pageType = pageType;
        this.requestSource = requestSource;
        this.pageTag = pageTag;
        this.lastTimestamp = lastTimestamp;
        this.limit = limit;
        this.listId = listId;
        this.isFirstPage = isFirstPage;
        loadLocation();
        setReqResp(new RecommendLiveMediaCardsReqResp());
    }

    /**
     * Read once at construction, so every dispatch of this scene sends the position captured when
     * it was built.
     */
    private void loadLocation() {
        LiveLocation liveLocationData = ServiceLocator.LiveServices.liveCommonModule.getLiveLocationData();
        if (liveLocationData != null && liveLocationData.isVaild()) {
            latitude = liveLocationData.getLatitude();
            longitude = liveLocationData.getLongitude();
        }
    }

    @Override
    public int getSceneType() {
        // The request is filled at dispatch time, so scene fields changed after construction are
        // still sent.
        RecommendLiveMediaCardsRequest request = (RecommendLiveMediaCardsRequest) reqResp.buildRequest();
        request.tag = sessionKey;
        request.page = pageType;
        request.pageSize = requestSource;
        request.city = pageTag;
        request.liveId = lastTimestamp;
        request.type = limit;
        request.longitude = longitude;
        request.latitude = latitude;
        requestStartTime = System.currentTimeMillis();
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, final int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
        responseTime = System.currentTimeMillis();
        LogUtils.debug("load more time=%s", (responseTime - requestStartTime));
        int version;
        if (errType == 0 && resp != null) {
            LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards response = ((RecommendLiveMediaCardsResponse) resp.getResponse()).responseRecommendLiveMediaCards;
            if (response == null || !response.hasRcode() || response.getRcode() != 0) {
                return;
            }
            // A fresh version is reserved before writing and is marked used and made current only
            // after the deletes and inserts have run.
            version = AppDbManager.getInstance().getDatabase().getVersionStore().nextVersion();
            long dualDBStartTime = System.currentTimeMillis();
            // For pageType 1 the list is cleared before inserting: the response timestamp is saved
            // as the refresh time under the prefix plus listId plus session hash, and the stored
            // slots and card cache for that list are emptied. For example, listId 3 and a session
            // hash of 42 give the key live_card_list_refresh_time342.
            if (1 == pageType) {
                LiveCardCache.getInstance().setLiveCardListRefreshTime("live_card_list_refresh_time" + listId + sessionKey.hashCode(), response.getTimeStamp());
                AppDbManager.getInstance().getDatabase().getFavoriteStorage().deleteSlots(listId, sessionKey.hashCode());
                LiveCardCache.getInstance().clear(listId, sessionKey.hashCode());
            }
            // The insert is skipped for an empty slot list, yet the version still advances, so a
            // pageType 1 response with no slots leaves the list empty under the new version.
            if (response.getAdSlotsCount() > 0) {
                AppDbManager.getInstance().getDatabase().getFavoriteStorage().insertSlots(response.getAdSlotsList(), listId, sessionKey.hashCode());
            }
            AppDbManager.getInstance().getDatabase().getVersionStore().markVersionUsed(version);
            AppDbManager.getInstance().getDatabase().getVersionStore().setCurrentVersion(version);
            LogUtils.debug("dB total time=%s", (System.currentTimeMillis() - dualDBStartTime));
        }
    }
}
