/*
 * Looks up a page id for a string key and keeps it in the shared SoftReferenceCache under
 * "lbs_page_id_" followed by the key. onResponse stores the id only for errType 0 or 4, an errCode
 * below 246, and a reply with result code 0 that carries a page id. getCachedPageId reads that
 * entry back, so a previously fetched id can be used without a new request.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.commonbusiness.ad.cache.SoftReferenceCache;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.LbsPageReqResp;
import com.dorvinia.lizhifm.protocol.LZAdBusinessPtlbuf;

public class LbsPageScene extends NetScene
        implements ResponseHandle {
    private String key;
    public LbsPageReqResp request;

    public LbsPageScene(String key) {
        this.request = new LbsPageReqResp();
        this.key = key;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if ((errType == 0) || (errType == 4)) {
            if ((errCode < 246) && (reqResp != null)) {
                LZAdBusinessPtlbuf.ResponseLbsPage page = this.request.getLbsPage();
                // All four checks must pass. A reply without a page id leaves any id cached
                // earlier in place.
                if ((page != null) && (page.hasRcode()) && (page.getRcode() == 0) && (page.hasPageId())) {
                    int pageId = this.request.getLbsPage().getPageId();
                    SoftReferenceCache.getInstance().put(getCacheKey(), Integer.valueOf(pageId));
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        ((com.dorvinia.lizhifm.network.request.LbsPageRequest) this.request.getRequest()).pageKey = this.key;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    /**
     * Returns the decoded reply as held by the request, including the fields that are not cached.
     */
    public LZAdBusinessPtlbuf.ResponseLbsPage getPage() {
        return this.request.getLbsPage();
    }

    public int getCachedPageId() {
        Integer integer = (Integer) SoftReferenceCache.getInstance().get(getCacheKey());
        // Falls back to PageFragment.DEFAULT_PAGE_ID when nothing was cached or the soft reference
        // has been cleared.
        return integer != null ? integer.intValue() : PageFragment.DEFAULT_PAGE_ID;
    }

    /**
     * For example, the key "home" gives "lbs_page_id_home".
     */
    private String getCacheKey() {
        return "lbs_page_id_" + this.key;
    }
}
