/*
 * Process-wide holder for the live module's follow-tab prompt. It sends the follow-tab request,
 * listens for its completion as a scene-end listener, and passes the returned tip text to the
 * listener given with the latest request. It also keeps the follow-tab action parsed from a
 * prompt, with the current live id appended to its URL. Construction registers the instance for
 * command 4635, so end is called for those scenes.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.listeners.live.ILiveUserManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.LiveSimpleScene;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.json.JSONException;

/**
 *  用户管理 ₍₍ ◝(● ﹏ ●)◜ ⁾⁾
 */
@NBSInstrumented
public class LiveUserManager implements ITNetSceneEnd {

    public static LiveUserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        public static final LiveUserManager INSTANCE = new LiveUserManager();
    }

    public LiveUserManager() {
        init();
    }

    private void init() {
        registerNetScene();
    }

    /**
     * 注册netscene
     */
    private void registerNetScene() {
        NetworkState.getNetCore().addNetSceneEndListener(4635, this);
    }

    /* 关注标签状态*/
    private Action followTabAction;
    private String followTabUrl = "";

    /* 请求关注标签tip*/
    private LiveSimpleScene followTabRequest;
    private ILiveUserManagerListener.IFetchFollowTabNotifyListenter notifyListener;
    /**
     * Static, so shared by every instance: once any fetchFollowTabOnce call has sent a request,
     * later calls send nothing and their listeners are never stored.
     */
    private static boolean fetchStarted = false;

    /**
     * 只请求一次关注标签
     */
    public void fetchFollowTabOnce(ILiveUserManagerListener.IFetchFollowTabNotifyListenter listener) {
        if (!fetchStarted) {
            fetchStarted = true;
            sendFollowTabRequest(listener);
        }
    }

    /**
     * 刷新关注标签
     */
    public void refreshFollowTab(ILiveUserManagerListener.IFetchFollowTabNotifyListenter listener) {
        sendFollowTabRequest(listener);
    }

    /*
     * send 关注标签
     */
    private void sendFollowTabRequest(ILiveUserManagerListener.IFetchFollowTabNotifyListenter listener) {
        // Cancelling the previous scene and replacing the field means end accepts only the newest
        // request; a result for an older scene fails the identity check, and its listener, already
        // replaced, is not called.
        if (followTabRequest != null) {
            NetworkState.getNetCore().cancel(followTabRequest);
        }
        notifyListener = listener;
        followTabRequest = new LiveSimpleScene();
        NetworkState.getNetCore().send(followTabRequest);
    }

    public Action getFollowTabAction() {
        return followTabAction;
    }

    public String getFollowTabUrl() {
        return followTabUrl;
    }

    /**
     * 更新直播间关注标签状态
     */
    public void updateFromPrompt(LZModelsPtlbuf.Prompt prompt) {
        if (prompt.hasAction()) {
            Action fAction = null;
            if (prompt != null) {
                try {
                    fAction = Action.parseJson(NBSJSONObjectInstrumentation.init(prompt.getAction()), "");
                    // Example: an action URL of page with live id 42 becomes page?liveId=42.
                    fAction.url = String.format("%s?liveId=%s", fAction.url, LivePlayerHelper.getInstance().getLiveId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a JSONException fAction stays null, so the previous URL and action are kept.
            if (fAction != null) {
                followTabUrl = fAction.url;
                followTabAction = fAction;
            }
        }
    }

    /**
     * Only the action is cleared; getFollowTabUrl keeps returning the last URL.
     */
    public void clearFollowTabAction() {
        followTabAction = null;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        switch (netScene.getCmdId()) {
            case 4635:
                // The tip is delivered only for the current request and only when
                // LiveUtils.isRetryableError accepts the error pair; the response is read through
                // the FollowTabNotifyScene protocol object.
                if (netScene != null && netScene == followTabRequest && LiveUtils.isRetryableError(errType, errCode)) {
                    LiveSimpleScene request = (LiveSimpleScene) netScene;
                    LZLiveBusinessPtlbuf.ResponseFollowTabNotifyMsg responseeseFollowTabNotifyMsg = ((com.dorvinia.lizhifm.livebusiness.live.models.response.FollowTabNotifyScene) request.protocol.getResponse()).response105;
                    // If the response has no content or no listener is set, the callback ends
                    // without notifying anyone.
                    if (responseeseFollowTabNotifyMsg != null && responseeseFollowTabNotifyMsg.hasContent() && notifyListener != null) {
                        notifyListener.onResult(responseeseFollowTabNotifyMsg.getContent());
                    }
                }
                break;
        }
    }

    public interface FetchFollowTabNotifyListenter {
        void onResult(String tip);
    }

}
