/*
 * Fetches location-based program or live cards and keeps them in the shared SoftReferenceCache
 * under a key built from scope, type, index, count and version. Before sending, getSceneType reads
 * the timestamp cached for that key and sends it only when a non-empty card list is also cached;
 * otherwise it sends 0. On result code 0 the cards are built from the reply and cached, and on
 * result code 1 the cached list is reused. In both cases the reply's timestamp, or 0, is stored
 * under the timestamp key, and getCards returns whichever list was settled on.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.commonbusiness.ad.cache.SoftReferenceCache;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.LbsLiveCard;
import com.dorvinia.lizhifm.model.LbsProgramCard;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.LbsDatasReqResp;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LbsCardScene extends NetScene
        implements ResponseHandle {
    /**
     * Holds either the cards built from the reply or the cached list taken after result code 1.
     * Once it is set, getCards returns it without rebuilding.
     */
    private ArrayList cachedCards;
    public int count;
    public int index;
    public LbsDatasReqResp request;
    public String scope;
    public int type;
    /**
     * This is part of the cache key, so a different value reads and writes separate cache entries.
     */
    public int version;

    public LbsCardScene(String scope, int type, int index, int count) {
        this.request = new LbsDatasReqResp();
        this.scope = scope;
        this.type = type;
        this.index = index;
        this.count = count;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if ((errType == 0) || (errType == 4)) {
            // errType must be 0 or 4 and errCode must be below 246; otherwise neither cache is
            // touched.
            if ((errCode < 246) && (reqResp != null)) {
                switch (this.request.getLbsDatas().getRcode()) {
                    case 0: {
                        List list = getCards();
                        // A null or empty list is not cached, so cards cached earlier under this
                        // key survive an empty reply.
                        if ((list != null) && (!list.isEmpty())) {
                            SoftReferenceCache.getInstance().put(getCacheKey(), list);
                        }
                        break;
                    }
                    case 1: {
                        ArrayList list = (ArrayList) SoftReferenceCache.getInstance().get(getCacheKey());
                        // If the soft reference was cleared, cachedCards stays null and a later
                        // getCards builds the list from this reply instead.
                        if (list != null) {
                            this.cachedCards = list;
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The timestamp is stored on every accepted reply, as 0 when the reply has none.
                int scene = 0;
                if (this.request.getLbsDatas().hasTimeStamp()) {
                    scene = this.request.getLbsDatas().getTimeStamp();
                }
                SoftReferenceCache.getInstance().put(getTimeStampKey(), Integer.valueOf(scene));
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.network.request.LbsDatasRequest r = (com.dorvinia.lizhifm.network.request.LbsDatasRequest) this.request.getRequest();
        r.city = this.scope;
        r.page = this.type;
        r.pageSize = this.index;
        r.type = this.count;
        Integer integer = (Integer) SoftReferenceCache.getInstance().get(getTimeStampKey());
        List list = (List) SoftReferenceCache.getInstance().get(getCacheKey());
        // For example, a cached timestamp 17 with a two-card list gives scene 17. The same
        // timestamp with no list, or with an empty list, gives 0, which makes the server treat the
        // request as having nothing cached.
        r.scene = ((integer == null) || (list == null) || (list.isEmpty()) ? 0 : integer.intValue());
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    private String getTimeStampKey() {
        // The timestamp entry uses the card key with "time_stamp_" in front, so the two entries
        // always stay paired.
        return "time_stamp_" + getCacheKey();
    }

    private String getCacheKey() {
        // scope must not be null, because new StringBuilder(null) throws NullPointerException. For
        // example, scope "sh", type 2, index 0, count 10 and version 0 give "sh_t_2_i_0_c10_t_0".
        return new StringBuilder(this.scope).append("_t_").append(this.type).append("_i_").append(this.index)
                .append("_c").append(this.count).append("_t_").append(this.version).toString();
    }

    /**
     * Builds the list lazily from the decoded reply, so it should be called only after a response
     * has been stored in the request.
     */
    public List getCards() {
        if (this.cachedCards != null) {
            return this.cachedCards;
        }
        LZAdBusinessPtlbuf.ResponseLbsDatas responseLbsDatas = this.request.getLbsDatas();
        this.cachedCards = new ArrayList();
        // Type 2 yields program cards and type 3 yields live cards. Any other type leaves an empty
        // but non-null list, which later calls return as it is.
        switch (responseLbsDatas.getType()) {
            case 2:
                for (LZModelsPtlbuf.lbsProgramCard card : responseLbsDatas.getProgramsList()) {
                    this.cachedCards.add(new LbsProgramCard(card));
                }
                break;
            case 3:
                for (LZModelsPtlbuf.lbsLiveCard card : responseLbsDatas.getLivesList()) {
                    this.cachedCards.add(new LbsLiveCard(card));
                }
                break;
            default:
                break;
        }

        return this.cachedCards;
    }
}
