/*
 * Fetches and saves one integer user setting under key 1 through SettingsSceneWrapper. It copies
 * each value the server confirms into SettingsPrefs and pushes it to the view.
 * getWhoCanSendMsgToMeWithSp returns the cached preference without a request, so a view can show
 * it at once and then call getWhoCanSendMsgToMe for the server value. The cache is written only
 * after rcode 0, so a failed save leaves the preference unchanged and does not refresh the view
 * with the new value.
 */
package com.dorvinia.lizhifm.activities.settings.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.activities.settings.component.IMsgReceiveManagerComponent;
import com.dorvinia.lizhifm.activities.settings.net.SettingsSceneWrapper;
import com.dorvinia.lizhifm.activities.settings.prefs.SettingsPrefs;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class MsgReceiveManagerPresenter implements IMsgReceiveManagerComponent.IPresenter {

    private IMsgReceiveManagerComponent.IView view;

    public MsgReceiveManagerPresenter(IMsgReceiveManagerComponent.IView view) {
        this.view = view;
    }

    /**
     * 触发网络请求拉取最新值
     */
    @Override
    public void getWhoCanSendMsgToMe() {
        // Uses key 1, the same key saveWhoCanSendMsgToMe writes, so reading and saving work on one
        // server setting. The request is bound to the view's DESTROY event.
        SettingsSceneWrapper.getInstance().requestGeneralUserSetting(1).bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGeneralUserSetting>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGeneralUserSetting> pResult) {
                // Only rcode 0 updates the preference and the view; any other outcome is ignored
                // without telling the user.
                if (pResult != null && pResult.getResponse().getRcode() == 0) {
                    int val = pResult.getResponse().getVal();
                    // The preference is written before the view refresh, so
                    // getWhoCanSendMsgToMeWithSp already returns the new value when the view
                    // reacts.
                    SettingsPrefs.setWhoCanSendMsgToMe(val);
                    view.refreshWhoCanSendMsgToMe(val);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException pException) {
                super.onFailed(pException);
                //失败时不提示用户
            }
        });
    }

    /**
     * Returns the last value the server confirmed, without any request.
     */
    @Override
    public int getWhoCanSendMsgToMeWithSp() {
        return SettingsPrefs.getWhoCanSendMsgToMe();
    }

    @Override
    public void saveWhoCanSendMsgToMe(final int value) {
        // value is final so the callback can cache the exact value that was sent; the response is
        // not read for it.
        SettingsSceneWrapper.getInstance().requestSaveGeneralUserSetting(1, value).bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveGeneralUserSetting>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveGeneralUserSetting> pResult) {
                if (pResult == null) {
                    view.onSaveFail("网络错误 0x01");
                    LzLogger.tag("setting").i("MsgReceiveManagerPresenter#onSucceed result = null ");
                    return;
                }
                
                // On success, the value that was sent becomes both the cached value and the one
                // shown.
                if (pResult.getResponse().getRcode() == 0) {
                    SettingsPrefs.setWhoCanSendMsgToMe(value);
                    view.refreshWhoCanSendMsgToMe(value);
                } else {
                    // Uses the server's prompt text if there is one; otherwise the message is
                    // empty.
                    String msg = (pResult.getResponse().getPrompt() != null && pResult.getResponse().getPrompt().hasMsg() ? pResult.getResponse().getPrompt().getMsg() : "");
                    view.onSaveFail(msg);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException pException) {
                super.onFailed(pException);
                LzLogger.tag("setting").i("MsgReceiveManagerPresenter#onFailed" + pException.errMsg);
                // Network failures give a fixed message that differs from the null-result case, so
                // the two can be told apart.
                view.onSaveFail("网络错误 0x02");
            }
        });
    }
}
