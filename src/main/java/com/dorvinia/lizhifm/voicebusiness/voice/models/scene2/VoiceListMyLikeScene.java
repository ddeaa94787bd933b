/*
 * Loads the session user's liked voices page by page and keeps them in local storage and
 * preferences. source is the paging cursor. When it is empty, the page's ids replace the stored
 * liked list; when it is not, they are merged into it. After the success check, voices and their
 * users are saved. The performance id and the total like count are stored whenever the reply
 * carries them, even when rcode is not 0.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestVoiceListMyLikeScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.VoiceListMyLikeRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.LikeVoicePreferences;

import java.util.ArrayList;
import java.util.List;

public class VoiceListMyLikeScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike> implements ResponseHandle {
	/**
	 * Paging cursor: sent as request.cursor, and also decides below whether liked ids are replaced
	 * or merged.
	 */
	public String source;

	public VoiceListMyLikeScene(String source) {
        this.source = source;
		// Sets reqResp, which getSceneType, onResponse and getCmdId all read.
		setReqResp(new RequestVoiceListMyLikeScene());
	}

	@Override
	public int getSceneType() {
        VoiceListMyLikeRequest request = (VoiceListMyLikeRequest) reqResp.buildRequest();
        request.cursor = source;
		return dispatch(reqResp, this);
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        if (NetResultUtil.isSuccessCode(errType, errCode)) {
            // The body comes from reqResp, not from the resp argument.
            LZPodcastBusinessPtlbuf.ResponseVoiceListMyLike response = reqResp.buildResponse().response;
            // Preferences are keyed by the logged-in session user, not by an id passed to this
            // scene.
            long sessionUserId = SystemUtils.getSessionUserId();
            if (response.hasRcode() && response.getRcode() == 0) {
                // An empty page leaves the stored id list untouched, even on a first-page load.
                if (response.getVoicesCount() > 0) {
                    VoiceDao voiceStorage = VoiceDao.getInstance();
                    UserPlusStorage userStorage = UserPlusStorage.getInstance();
                    List<Long> voiceIds = new ArrayList<>();
                    for (LZModelsPtlbuf.userVoice uservoice : response.getVoicesList()) {
                        if (uservoice.hasVoice()) {
                            voiceStorage.addVoice(new Voice(uservoice.getVoice()));
                            voiceIds.add(uservoice.getVoice().getVoiceId());
                        }
                        if (uservoice.hasUser()) {
                            userStorage.saveProto(uservoice.getUser());
                        }
                    }

                    // Example: a first load with ids [5, 7] saves [5, 7] as the list, and a later
                    // page with a cursor passes [9] to merge instead.
                    if (StringUtils2.isEmpty(source)) {
                        LikeVoicePreferences.saveLikedVoiceIds(sessionUserId, voiceIds);
                    } else {
                        LikeVoicePreferences.mergeLikedVoiceIds(sessionUserId, voiceIds);
                    }
                }
            }
            // This sits outside the rcode check, so it is saved for any reply that passed
            // isSuccessCode.
            if (response.hasPerformanceId()) {
                LikeVoicePreferences.savePerformanceId(sessionUserId, response.getPerformanceId());
            }

            if (response.hasVoiceCount()) {
                LikeVoicePreferences.saveLikeVoiceCount(sessionUserId, response.getVoiceCount());
            }

        }

		// Reached whether or not the success check passed.
		endCallback.end(errType, errCode, errMsg, this);
	}

	@Override
	public int getCmdId() {
		return reqResp.getOP();
	}
}
