/*
 * Keeps a view in step with the user-page show flags, which are held both on the server and in
 * SettingsPrefs. getSettingState shows the stored value first so the screen fills at once, then
 * asks the server and, if a valid flag comes back, shows it and stores it.
 * updateUserPageShowSetting sends one change. On success it updates the stored flags for that
 * type; on any failure it reports an error and pushes the stored value back so the view returns to
 * the saved state. Both requests are tied to the view's DESTROY activity event.
 */
package com.dorvinia.lizhifm.activities.settings.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.activities.settings.component.IUserPageShowSettingComponent;
import com.dorvinia.lizhifm.activities.settings.net.SettingsSceneWrapper;
import com.dorvinia.lizhifm.activities.settings.prefs.SettingsPrefs;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class UserPageShowSettingPresenter implements IUserPageShowSettingComponent.IPresenter {

    /**
     * Set once in the constructor and used from the network callbacks, which can run after the
     * call that started them has returned.
     */
    private IUserPageShowSettingComponent.IView view;

    public UserPageShowSettingPresenter(IUserPageShowSettingComponent.IView view) {
        this.view = view;
    }

    @Override
    public void getSettingState() {
        //先更新sp存储的值
        view.onSettingStateChange(SettingsPrefs.getUserPageShowSetting());
        //再请求网络
        SettingsSceneWrapper.getInstance().requestMyPageShowSettings().bindActivity(view, ActivityEvent.DESTROY).execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseMyPageShowSettings>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseMyPageShowSettings> responseMyPageShowSettingsSceneResult) {
                // Drops the reply without touching the view or the cache when the result or
                // response is null, rcode is not 0, or no flag was sent. The value shown from the
                // cache stays on screen.
                if (responseMyPageShowSettingsSceneResult == null || responseMyPageShowSettingsSceneResult.getResponse() == null || responseMyPageShowSettingsSceneResult.getResponse().getRcode() != 0
                        || !responseMyPageShowSettingsSceneResult.getResponse().hasRFlag()) {
                    return;
                }
                // The view gets the server value before it is written to SettingsPrefs, which
                // makes it the next starting value for getSettingState and applyShowSetting.
                view.onSettingStateChange(responseMyPageShowSettingsSceneResult.getResponse().getRFlag());
                SettingsPrefs.setUserPageShowSetting(responseMyPageShowSettingsSceneResult.getResponse().getRFlag());
            }
        });
    }

    @Override
    public void updateUserPageShowSetting(int type, boolean enable) {
        SettingsSceneWrapper.getInstance()
                .requestUpdateMyPageShowSettings(type, enable ? 1 : 0)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUpdateMyPageShowSettings>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUpdateMyPageShowSettings> responseUpdateNoticeSettingsSceneResult) {
                        // A null result or response counts as error 0x01. The stored flags are
                        // re-sent so the view drops the change it showed before the request.
                        if (responseUpdateNoticeSettingsSceneResult == null || responseUpdateNoticeSettingsSceneResult.getResponse() == null) {
                            view.onUpdateSettingFail("网络错误 0x01");
                            view.onSettingStateChange(SettingsPrefs.getUserPageShowSetting());
                            return;
                        }
                        if (responseUpdateNoticeSettingsSceneResult.getResponse().getRcode() == 0) {
                            view.onUpdateSettingSuccess();
                            // The cache changes only after the server returns rcode 0, and the
                            // change is made through applyShowSetting with the same type and
                            // enable value that were sent.
                            applyShowSetting(type, enable);
                        } else {
                            // Uses the server's prompt message when one is present; otherwise it
                            // falls back to error 0x03.
                            String errorStr = responseUpdateNoticeSettingsSceneResult.getResponse().hasPrompt()
                                    ? responseUpdateNoticeSettingsSceneResult.getResponse().getPrompt().getMsg() : "网络错误 0x03";
                            view.onUpdateSettingFail(errorStr);
                            view.onSettingStateChange(SettingsPrefs.getUserPageShowSetting());
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        LzLogger.tag("exception").e("onFailed: " + e);
                        // A failed request is logged under the tag "exception" and reported as
                        // error 0x02, followed by the same rollback to the stored flags.
                        view.onUpdateSettingFail("网络错误 0x02");
                        view.onSettingStateChange(SettingsPrefs.getUserPageShowSetting());
                    }
                });
    }

    /**
     * Reads the stored flags, passes them to BitUtils.updateBit with the type and the inverse of
     * enable, and stores the result. For example, enable true leads to updateBit(setting, type,
     * false).
     */
    private void applyShowSetting(int type, boolean enable) {
        int setting = SettingsPrefs.getUserPageShowSetting();
        int newSetting = BitUtils.updateBit(setting, type, !enable);
        SettingsPrefs.setUserPageShowSetting(newSetting);
    }

}
