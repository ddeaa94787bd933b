/*
 * Loads the recommended keywords of one keyword group and caches them through
 * SearchKeywordManager. getSceneType puts the group id into the built request and dispatches it,
 * and onResponse unpacks the reply before notifying endCallback. A prompt in the reply is shown as
 * a long toast whatever its rcode. The timestamp, keyword source, top keywords and group keywords
 * are saved only when rcode is 0. Every reply, successful or not, ends with the callback.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.commonbusiness.search.history.SearchKeywordManager;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.TagKeywordListWithinGroupScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.TagKeywordListWithinGroupRequest;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagKeywordListScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TagKeywordListRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseSearchTagKeywordListWithinGroup> implements ResponseHandle {
    public long groupId;

    public TagKeywordListRequest(long groupId) {
        setReqResp(new TagKeywordListWithinGroupScene());
        this.groupId = groupId;
    }

    @Override
    public int getSceneType() {
        ((TagKeywordListWithinGroupRequest)reqResp.buildRequest()).groupId = groupId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        // The reply is processed for errType 0 and also for errType 4. Any other value goes
        // straight to the callback. The response is taken from this scene's own holder through
        // buildResponse, and the reqResp argument is only checked for null.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            TagKeywordListScene scene = (TagKeywordListScene) this.reqResp.buildResponse();
            LZPodcastBusinessPtlbuf.ResponseSearchTagKeywordListWithinGroup response = scene.response;
            if (response != null) {
                // This check comes before the rcode check, so the server's message is shown even
                // on a failed result.
                if (response.hasPrompt()) {
                    ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                }

                if (response.hasRcode()) {
                    switch(response.getRcode()) {
                        case 0:
                            SearchKeywordManager manager = SearchKeywordManager.getInstance(AppContext.getContext());
                            // Timestamp and source are optional fields and are saved only when
                            // present.
                            if (response.hasTimeStamp()) {
                                manager.saveTimestamp(response.getTimeStamp());
                            }

                            if (response.hasSource()) {
                                manager.saveKeywordSource(response.getSource());
                            }

                            // One list is used for both batches. It is filled with the top
                            // keywords and passed to saveTopKeywords, then cleared and refilled
                            // with the group keywords. For example, a reply with 3 top keywords
                            // and 5 group keywords produces a save of 3 elements followed by a
                            // save of 5.
                            List<RecommendKeyword> topKeywords = new LinkedList();
                            Iterator iterator = response.getTopKeywordList().iterator();

                            while(iterator.hasNext()) {
                                LZModelsPtlbuf.recommendKeyword pKeyword = (LZModelsPtlbuf.recommendKeyword)iterator.next();
                                topKeywords.add(new RecommendKeyword(pKeyword));
                            }

                            manager.saveTopKeywords(topKeywords);
                            topKeywords.clear();
                            iterator = response.getGroupKeywordList().iterator();

                            while(iterator.hasNext()) {
                                LZModelsPtlbuf.recommendKeyword pKeyword = (LZModelsPtlbuf.recommendKeyword)iterator.next();
                                topKeywords.add(new RecommendKeyword(pKeyword));
                            }

                            manager.saveGroupKeywords(topKeywords);
                        default:
                    }
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }
}
