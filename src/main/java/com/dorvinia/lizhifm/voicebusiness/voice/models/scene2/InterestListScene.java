/*
 * Fetches the server's interest labels and reconciles them with the locally selected tags in
 * InterestingSelectTagDao and with VoicePreferences. getSceneType only dispatches the request, and
 * all the work happens in onResponse. onResponse reads the parsed model from the request and
 * updates the tag store and preferences according to the result code. It posts the resulting tag
 * list on EventBus when the list changes and always ends by calling endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.StringListHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestInterestListScene;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class InterestListScene extends NetScene implements ResponseHandle {
    public RequestInterestListScene request;

    public InterestListScene() {
        this.request = new RequestInterestListScene();
    }

    /**
     * from is passed straight to RequestInterestListScene. The no-arg constructor leaves that choice to
     * RequestInterestListScene.
     */
    public InterestListScene(int from) {
        this.request = new RequestInterestListScene(from);
    }


    @Override
    public int getSceneType() {
        return dispatch(this.request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", netId, errType, errCode, errMsg, reqResp);
        // Error types 0 and 4 are both treated as having a usable response. Any other type skips
        // straight to endCallback.
        if ((errType == 0 || errType == 4)
                && null != reqResp) {
            LZPodcastBusinessPtlbuf.ResponseInterestList resps = this.request.getResponseModel().pbResponse;
            if (null != resps && resps.hasRcode()) {
                if (resps.getRcode() == 0) {
                    LogUtils.debug("onResponse ITInterestListScene success");
                    List<String> labels = resps.getInterestsList();
                    if (null != labels && !labels.isEmpty()) {
                        InterestingSelectTagDao instance = InterestingSelectTagDao.getInstance();
                        // Hot interests replace the tags only when no tags are stored yet and the
                        // label-recommend flag is off. Otherwise the stored tags are pruned
                        // against the server labels.
                        boolean isAddHot = !instance.hasTags() && !VoicePreferences.isVoiceShowLabelRecommend();
                        if (isAddHot) {
                            instance.replaceTags(resps.getHotInterestsList());
                            EventBus.getDefault().post(new StringListHolder(resps.getHotInterestsList()));
                        } else {
                            // Example: stored tags [a, b, c] and server labels [a, c, d] give
                            // removeTags [b]. The store keeps [a, c] and that list is posted. New
                            // labels such as d are not added here.
                            List<String> removeTags = new ArrayList<>();
                            List<String> currentTags = instance.getTags();
                            for (String currentTag : currentTags) {
                                if (!labels.contains(currentTag)) {
                                    removeTags.add(currentTag);
                                }
                            }
                            // The event is posted only when something was removed, so an unchanged
                            // tag set produces no event.
                            if (!removeTags.isEmpty()) {
                                instance.removeTags(removeTags);
                                EventBus.getDefault().post(new StringListHolder(instance.getTags()));
                            }
                        }
                        // This is marked for every rcode 0 response that has a non-empty label
                        // list, whichever branch ran above.
                        VoicePreferences.markVoiceSendLabelRecommend();
                        // The set collapses duplicate labels before they are saved as the new
                        // recommended interests. Blank labels are kept but not logged.
                        Set<String> selectAllLabels = new HashSet<>();
                        for (String label : labels) {
                            selectAllLabels.add(label);
                            if (!StringUtils2.isBlankOrNull(label)) {
                                LogUtils.debug("onResponse ITInterestListScene success label=%s", label);
                            }
                        }
                        VoicePreferences.setVoiceNewRecommendInterests(selectAllLabels);
                    }
                } else if (resps.getRcode() == 1) {
                    VoicePreferences.markVoiceSendLabelRecommend();
                    LogUtils.debug("onResponse ITInterestListScene not need to show label recommend");
                } else if (resps.getRcode() == 2) {
                    LogUtils.debug("onResponse ITInterestListScene fail");
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

}
