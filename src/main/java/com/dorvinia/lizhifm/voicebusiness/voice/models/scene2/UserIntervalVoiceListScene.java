/*
 * Requests a page of a user's voices, either anchored on a voice id or by index and mode. It
 * caches the returned voices, their users and the page's voice-id order. Each public constructor
 * fills the private one, and getSceneType maps the fields onto the request. onResponse shows any
 * server prompt through the main executor. On rcode 0 it stores the voices and records their ids
 * under the index the response returns. When mode is 0, the user's existing page indexes and
 * playlist flag are cleared first, so the page replaces the cached pages instead of adding to
 * them.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.VoicePageIndexStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestUserIntervalVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.UserIntervalVoiceListRequest;

import java.util.ArrayList;
import java.util.List;

public class UserIntervalVoiceListScene extends NetScene implements ResponseHandle {
	
	public int count;
	public int mode;
	
	public RequestUserIntervalVoiceListScene model=new RequestUserIntervalVoiceListScene();
	/**
	 * Holds a user id: it is sent as request.userId and used as the user key in every storage call
	 * below.
	 */
	public long groupId = 0;
	public long voiceId = 0;
	public int index = 0;
	public int pageSize = 10;

    /**
     * The only place fields are set; the public constructors differ only in which of voiceId or
     * index and mode they supply.
     */
    private UserIntervalVoiceListScene(long iGroupId, long voiceId, int index, int mode,int pageSize,int count) {
        groupId = iGroupId;    //用户Id
        this.voiceId = voiceId;
        this.index = index;
        this.mode = mode;
        this.pageSize = pageSize;
        this.count = count;
    }

    /**
     * Anchored form: index is -1 and mode is 0, so a reply to this scene always clears the user's
     * cached page indexes before saving.
     */
    public UserIntervalVoiceListScene(long iGroupId, long voiceId ,int pageSize,int count) {
        this(iGroupId,voiceId,-1,0,pageSize,count);
    }

    /**
     * Index form: voiceId 0 means no anchor voice, and the given mode decides whether earlier
     * pages are cleared.
     */
    public UserIntervalVoiceListScene(long iGroupId, int index, int mode,int pageSize,int count) {
        this(iGroupId,0,index,mode,pageSize,count);
    }

	@Override
	public int getSceneType() {
        UserIntervalVoiceListRequest request=(UserIntervalVoiceListRequest) model.buildRequest();
        request.userId=groupId;
        request.lastVoiceId=voiceId;
        request.offset=index;
        request.length=pageSize;
        // mode goes out as start and count as limit, while index becomes offset and pageSize
        // becomes length.
        request.start=mode;
        request.limit=count;

		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg,
			ITReqResp resp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s", netId,errType,errCode);
		if((errType == 0 || errType == 4) && resp != null){
            final LZPodcastBusinessPtlbuf.ResponseUserIntervalVoiceList response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.UserIntervalVoiceListScene)model.buildResponse()).response;
            if (response != null) {
                if (response.hasPrompt()){
                    // The response is captured as final so the runnable can read the prompt after
                    // onResponse has moved on.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showLongToast(AppContext.getContext(),response.getPrompt().getMsg());
                        }
                    };
                    ThreadExecutor.MAIN.execute(runnable);
                }

                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            VoiceDao voiceStorage = VoiceDao.getInstance();
                            UserPlusStorage userStorage = UserPlusStorage.getInstance();
                            VoicePageIndexStorage voicePageIndexStorage = VoicePageIndexStorage.getInstance();


                            // The index used for saving comes from the response, not from the
                            // offset this scene sent.
                            int index = response.getIndex();
                            // Copies the field into a local of the same name, which the storage
                            // calls below use.
                            long groupId = UserIntervalVoiceListScene.this.groupId;
                            // Mode 0 is a fresh load: the playlist flag is reset and every stored
                            // page index for the user is dropped before the new page is saved.
                            if (mode == 0) {
                                VoiceDao.getInstance().setPlaylistFlag(groupId, false);
                                voicePageIndexStorage.deleteByUserId(groupId);
                            }
                            List<Long> voiceIds = new ArrayList<>();
                            //首先先按照分页的方式来添加
                            if (response.getVoicelistCount() > 0) {
                                // The voicelist form pairs each voice with its user. An entry
                                // without a voice still saves its user but adds no id to the page.
                                for (LZModelsPtlbuf.userVoice uservoice : response.getVoicelistList()) {
                                    if (uservoice.hasVoice()) {
                                        voiceStorage.addVoice(new Voice(uservoice.getVoice()));
                                        voiceIds.add(uservoice.getVoice().getVoiceId());
                                    }
                                    if (uservoice.hasUser()) {
                                        userStorage.saveProto(uservoice.getUser());
                                    }
                                }
                                LogUtils.debug("dev play onResponse index = %d, groupId =%d, voiceIds = %s", index, groupId, voiceIds);
                                voicePageIndexStorage.savePageIndexes(index, groupId, voiceIds);
                                // Breaking here means the plain voices list is ignored whenever
                                // voicelist has entries; for example, 3 voicelist items and 5
                                // voices store only the 3.
                                break;
                            }
                            //非分页的方式来添加
                            if (response.getVoicesCount() > 0) {
                                // Fallback used when voicelist is empty. These voices carry no
                                // user, so only voice rows and ids are stored.
                                for (LZModelsPtlbuf.voice vc : response.getVoicesList()) {
                                    voiceStorage.addVoice(new Voice(vc));
                                    voiceIds.add(vc.getVoiceId());
                                }
                                LogUtils.debug("dev play onResponse index = %d, groupId =%d, voiceIds = %s", index, groupId, voiceIds);
                                // If both lists are empty nothing is saved, even though a mode 0
                                // clear above has already run.
                                voicePageIndexStorage.savePageIndexes(index, groupId, voiceIds);
                            }
                            break;
                    }
                }
            }

        }
		
		// Reached on every path, including failed replies and non-zero rcodes.
		endCallback.end(errType, errCode, errMsg, this);
	}
}
