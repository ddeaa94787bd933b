/*
 * Loads the podcast home card list and stores what it carries. The page number and cursor go into
 * the request. On a success code the parsed reply is checked and any prompt is toasted on the main
 * thread. With rcode 0, each voice card's voice, user and relation are saved to local storage. A
 * MainFlag event on EventBus reports true after rcode 0, and false for another rcode or a failed
 * network result.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.main.model.event.MainFlag;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestPodcastHomeCardDataListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastHomeCardDataListRequest;
import com.dorvinia.lizhifm.voicebusiness.main.model.podcast.PodcastHomeCardDataListScene;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播客首页列表卡片
 */
public class PodcastHomeCardDataScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList> implements ResponseHandle {

    private int pageNo;
    private String cursor;

    public PodcastHomeCardDataScene(int pageNo,String cursor) {
        this.pageNo = pageNo;
        this.cursor = cursor;
        setReqResp(new RequestPodcastHomeCardDataListScene());
    }

    @Override
    public int getSceneType() {
        PodcastHomeCardDataListRequest operation = (PodcastHomeCardDataListRequest) reqResp.buildRequest();
        // pageNo is sent in the request's cardType field, while cursor goes through under its own
        // name.
        operation.cardType = pageNo;
        operation.cursor = cursor;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        // Every response is logged with its error type, code and message before any branching.
        LzLogger.log("onResponse errType=%s errCode=%s errMsg=%s",errType,errCode,errMsg);
        if (NetResultUtil.isSuccessCode(errType, errCode)) {
            final LZPodcastBusinessPtlbuf.ResponsePodcastHomeCardDataList response = ((PodcastHomeCardDataListScene) reqResp.buildResponse()).response;
            // A reply that fails to parse ends the scene without posting any MainFlag, so
            // listeners get no event for it.
            if (null == response) {
                endCallback.end(errType, errCode, errMsg, this);
                return;
            }
            if (response.hasPrompt()) {
                ThreadExecutor.MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                    }
                });
            }
            // A reply without an rcode also posts no MainFlag. Only a present rcode decides the
            // event.
            if (response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        // The card loop runs only when there are cards, but rcode 0 still posts a
                        // true MainFlag when the list is empty.
                        if (response.getDataListCardsCount() > 0) {
                            List<LZModelsPtlbuf.homeCardDataListCard> dataLists = response.getDataListCardsList();
                            VoiceDao voiceDao = VoiceDao.getInstance();
                            UserPlusStorage userPlusStorage = UserPlusStorage.getInstance();
                            UserVoiceRelationStorage userVoiceRelationStorage = UserVoiceRelationStorage.getInstance();
                            LZModelsPtlbuf.homeCardDataListCard card;
                            // Cards are walked with a raw iterator and cast back to
                            // homeCardDataListCard. Type 0 is handled as a voice card and type 1
                            // as a playlist card, and cards of any other type get no handling.
                            for (Iterator iterator = dataLists.iterator(); iterator.hasNext(); ) {
                                card = (LZModelsPtlbuf.homeCardDataListCard) iterator.next();
                                if (0 == card.getType()) {
                                    if (null != card.getHomeCardVoice()) {
                                        LZModelsPtlbuf.homeCardDataListVoice voice = card.getHomeCardVoice();
                                        // The voice and its user are saved only when a user voice
                                        // is present, and the relation only when one is present,
                                        // so either can be stored without the other.
                                        if (voice.hasUserVoice()) {
                                            LZModelsPtlbuf.userVoice uv = voice.getUserVoice();
                                            voiceDao.addVoice(new Voice(uv.getVoice()));
                                            userPlusStorage.saveProto(uv.getUser());
                                        }
                                        if (voice.hasRelation()) {
                                            userVoiceRelationStorage.saveRelation(new UserVoiceRelation(voice.getRelation()));
                                        }
                                    }
                                } else if (1 == card.getType()) {
                                    if (null != card.getHomeCardPlaylist()) {
                                        card.getHomeCardPlaylist();
                                    }
                                    continue;
                                }

                            }
                        }
                        // Posted after the storage calls above have returned for every card.
                        EventBus.getDefault().post(new MainFlag(true));
                        break;
                    default:
                        EventBus.getDefault().post(new MainFlag(false));
                        break;
                }
            }

        } else {
            // A failed network result also posts false, so listeners hear about both a bad rcode
            // and a failed request.
            EventBus.getDefault().post(new MainFlag(false));
        }
        // Called on every path that did not already return, including replies without an rcode and
        // failed requests.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
