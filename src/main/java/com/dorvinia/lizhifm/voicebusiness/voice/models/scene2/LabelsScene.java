/*
 * Fetches the label catalogue for one label type and, on a successful reply, replaces both local
 * label stores with it. The constructor installs the request wrapper, and getSceneType writes the
 * label type into the built request before dispatching. onResponse then parses the reply from that
 * same wrapper and saves the server timestamp together with the refreshed labels.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.storage.LabelCache;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.LabelClassStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestRadioLabelsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.RadioLabelsRequest;

public class LabelsScene extends NetScene<LZRadioOptionsPtlbuf.ResponseLabels> implements ResponseHandle {
    private int type;

    public LabelsScene(int type) {
        this.type = type;
        setReqResp(new RequestRadioLabelsScene());
    }

    @Override
    public int getSceneType() {
        RadioLabelsRequest request = (RadioLabelsRequest) reqResp.buildRequest();
        request.labelType = type;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if (errType == 0 || errType == 4 && resp != null) {
            // The reply is built from the scene's own reqResp, not from the resp argument.
            LZRadioOptionsPtlbuf.ResponseLabels responseLabels = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.LabelsScene) reqResp
                    .buildResponse()).response;
            if (responseLabels != null && responseLabels.hasRcode()
                    && responseLabels.getRcode() == 0) {
                // Both caches are emptied before anything is added, so the reply replaces earlier
                // data instead of merging with it. A successful reply with zero classes therefore
                // leaves both caches empty.
                LabelClassStorage.getInstance().removeAllLabels();
                LabelCache.getInstance().clearLabels();
                // The stamp stays at 0 when the reply has no timestamp, and that 0 is what gets
                // stored.
                int stamp = 0;
                if (responseLabels.hasTimeStamp()) {
                    stamp = responseLabels.getTimeStamp();
                }
                // The stamp is stored under config key 49 on every successful reply, even when it
                // is the 0 default.
                SessionDbHolder.getConfigDb().setValue2(49, Integer.valueOf(stamp));
                LogUtils.debug("yks stamp = %s", stamp);
                if (responseLabels.getClassesCount() > 0) {
                    // All classes are stored together as one list, while each class's items go to
                    // LabelCache separately. Null classes and classes with no items are skipped.
                    LabelClassStorage.getInstance().addLabelClass(responseLabels.getClassesList());
                    for (LZModelsPtlbuf.labelClass classes : responseLabels.getClassesList()) {
                        if (classes != null && classes.getItemsCount() != 0) {
                            LabelCache.getInstance().saveLabels(classes.getItemsList());
                        }
                    }
                }
            }
        }
        // endCallback runs whatever the outcome, after any cache changes above.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
