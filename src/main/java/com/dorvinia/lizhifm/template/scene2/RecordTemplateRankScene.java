/*
 * Requests a template rank list and, on a qualifying reply, refreshes the like status of every
 * ranked voice before ending through the inherited callback. getSceneType copies the stored values
 * into the built request and dispatches it with this object as handler. onResponse reads the
 * parsed response216 reply only when seqId is 0 or 4 and msgSeq is below 246.
 */
package com.dorvinia.lizhifm.template.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.request.RecordTemplateRankRequest;

public class RecordTemplateRankScene extends NetScene implements ResponseHandle {
    public com.dorvinia.lizhifm.template.scene.RecordTemplateRankScene request = new com.dorvinia.lizhifm.template.scene.RecordTemplateRankScene();
    private long templateId;
    private String keyword;
    private int pageSize;
    private String tag;

    public RecordTemplateRankScene(long templateId, String keyword, int pageSize, String tag) {
        this.templateId = templateId;
        this.keyword = keyword;
        // The constructor only stores values; setReqResp is not called here.
        this.pageSize = pageSize;
        this.tag = tag;
    }

    @Override
    public int getSceneType() {
        RecordTemplateRankRequest req = (RecordTemplateRankRequest) request.buildRequest();
        req.templateId = this.templateId;
        // keyword fills req.tag, pageSize fills req.rankType and tag fills req.region.
        req.tag = this.keyword;
        req.rankType = pageSize;
        req.region = tag;
        return this.dispatch(request, this);
    }

    @Override
    public void onResponse(int type, int seqId, int msgSeq, String itReqResp, ITReqResp resp) {
        boolean branchResult = false;
        if (seqId == 0 || seqId == 4) {
            branchResult = true;
        }
        // Both conditions must hold. For example, seqId 4 with msgSeq 10 enters the block, while
        // seqId 4 with msgSeq 246 or seqId 1 with msgSeq 10 skips it.
        if (branchResult && msgSeq < 246) {
            try {
                LZRecordBusinessPtlbuf.ResponseRecordTemplateRank response = request.getTypedResponse().response216;
                // A reply with rcode 0 and 3 rank items triggers three refreshLikeStatus calls,
                // one per item's voice id. A missing reply, an unset or nonzero rcode, or an empty
                // rank list triggers none.
                if (response != null && response.hasRcode() && response.getRcode() == 0 && response.getRanksCount() > 0) {
                    for (LZModelsPtlbuf.templateRankItem item : response.getRanksList()) {
                        VoiceActionUtils.refreshLikeStatus(item.getVoiceId());
                    }
                }
            } catch (Exception e) {
                // Exceptions from reading the reply or refreshing like status are logged and
                // swallowed, so endCallback below still runs.
                LogUtils.error(e);
            }
        }

        // Reached on every path, after any like-status refreshes have run.
        this.endCallback.end(seqId, msgSeq, itReqResp, this);
    }
    @Override
    public int getCmdId() {
        return request.getOP();
    }

}
