/*
 * Shows and updates a bit-flag notification setting. getSettingState first pushes the cached flag
 * and check flag from SettingsPrefs to the view, then replaces both with the server's values once
 * the request succeeds. updateNewMsgSetting sends one switch change as a type and a 0/1 value. On
 * success it rewrites the matching bit in the cached flags; on any failure it sends the cached
 * flags back to the view so the switch returns to its stored state. The cache is written only
 * after a server success.
 */
package com.dorvinia.lizhifm.activities.settings.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.activities.settings.component.INewMsgNotifyComponent;
import com.dorvinia.lizhifm.activities.settings.net.SettingsSceneWrapper;
import com.dorvinia.lizhifm.activities.settings.prefs.SettingsPrefs;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class NewMsgNotifyPresenter implements INewMsgNotifyComponent.IPresenter {

    public INewMsgNotifyComponent.IView view;

    public NewMsgNotifyPresenter(INewMsgNotifyComponent.IView mView) {
        this.view = mView;
    }

    @Override
    public void getSettingState() {
        // Cached values go to the view first, so the screen is filled before the network answers.
        view.onSettingStateChange(SettingsPrefs.getNewMsgNotifySetting());
        view.onCheckFlagChange(SettingsPrefs.getNewMsgNotifyCheckFlag());
        // No onFailed override here: a failed fetch runs only the base SceneObserver handling and
        // leaves the cached values on screen.
        SettingsSceneWrapper.getInstance()
                .requestMyNewMsgSettings()
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseMyNewMsgSettings>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseMyNewMsgSettings> pResult) {
                        if (pResult != null && pResult.getResponse() != null) {
                            // Only rcode 0 replaces the values in the view and the cache.
                            if (pResult.getResponse().getRcode() == 0) {
                                view.onSettingStateChange(pResult.getResponse().getRFlag());
                                view.onCheckFlagChange(pResult.getResponse().getCheckFlag());
                                // Caching the server flags here means that a later failed update
                                // rolls the switch back to these values.
                                SettingsPrefs.setNewMsgNotifySetting(pResult.getResponse().getRFlag());
                                SettingsPrefs.setNewMsgNotifyCheckFlag(pResult.getResponse().getCheckFlag());
                            }
                        }
                    }
                });
    }

    /**
     * type picks the bit and isCheck is sent as 1 or 0. The cache is not touched before the server
     * answers, and each failure path calls onSettingStateChange with the cached flags.
     */
    @Override
    public void updateNewMsgSetting(final int type, final boolean isCheck) {
        SettingsSceneWrapper.getInstance()
                .requestUpdateMyNewMsgSettings(type, isCheck ? 1 : 0)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUpdateMyNewMsgSettings>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUpdateMyNewMsgSettings> pResult) {
                        if (pResult != null && pResult.getResponse() != null) {
                            if (pResult.getResponse().getRcode() == 0) {
                                view.onUpdateSettingSuccess();
                                // The cache is updated only after the server accepts the change.
                                setNewMsgFlag(type, isCheck);
                            } else {
                                // The fallback text is used only when no prompt comes back.
                                String msg = pResult.getResponse().hasPrompt() ? pResult.getResponse().getPrompt().getMsg() : "网络错误 0x03";
                                view.onUpdateSettingFail(msg);
                                //Rcode不为0，将开关转为原状态
                                view.onSettingStateChange(SettingsPrefs.getNewMsgNotifySetting());
                            }
                        } else {
                            // Reached when the result or its response is null.
                            view.onUpdateSettingFail("网络错误 0x01");
                            //没有返回结果，将开关转为原状态
                            view.onSettingStateChange(SettingsPrefs.getNewMsgNotifySetting());
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException pException) {
                        super.onFailed(pException);
                        LzLogger.tag("exception").e("onFailed: " + pException);
                        view.onUpdateSettingFail("网络错误 0x02");
                        //失败，将开关转为原状态
                        view.onSettingStateChange(SettingsPrefs.getNewMsgNotifySetting());
                    }

                });
    }

    /**
     * Rewrites bit flagPosition of the cached flags through BitUtils.updateBit, passing the
     * inverse of isCheck as the bit argument. Only the flag cache changes; the cached check flag
     * stays as it was.
     */
    private void setNewMsgFlag(int flagPosition, boolean isCheck) {
        int newFlag = BitUtils.updateBit(SettingsPrefs.getNewMsgNotifySetting(), flagPosition, !isCheck);
        SettingsPrefs.setNewMsgNotifySetting(newFlag);
    }
}
