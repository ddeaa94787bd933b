/*
 * Gives the settings screens one shared entry point for six server calls: reading and changing
 * new-message settings, reading and saving general user settings, and reading and changing
 * page-show settings. Each method wraps a new task object, built from its arguments, in a
 * SceneObservable through the inherited createScene. The single instance holds no fields of its
 * own, so repeated calls share no state in this class.
 */
package com.dorvinia.lizhifm.activities.settings.net;

import com.dorvinia.lizhifm.activities.settings.request.GetGeneralUserSettingTask;
import com.dorvinia.lizhifm.activities.settings.request.GetMyNewMsgSettingsTask;
import com.dorvinia.lizhifm.activities.settings.request.GetMyPageShowSettingsTask;
import com.dorvinia.lizhifm.activities.settings.request.SaveGeneralUserSettingTask;
import com.dorvinia.lizhifm.activities.settings.request.UpdateMyNewMsgSettingsTask;
import com.dorvinia.lizhifm.activities.settings.request.UpdateMyPageShowSettingsTask;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class SettingsSceneWrapper extends BaseSceneWrapper {

    /**
     * Private, so getInstance() is the only way to reach an instance.
     */
    private SettingsSceneWrapper() {
    }

    /**
     * The holder class is loaded and INSTANCE created only on the first getInstance() call; JVM
     * class initialization makes that creation happen once even when threads race.
     */
    private static class SingletonHolder {
        private static final SettingsSceneWrapper INSTANCE = new SettingsSceneWrapper();
    }

    public static SettingsSceneWrapper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseMyNewMsgSettings> requestMyNewMsgSettings() {
        return createScene(new GetMyNewMsgSettingsTask());
    }

    /**
     * The key and value pass straight into the task; the other write methods follow the same
     * pattern, and the read methods take no value.
     */
    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUpdateMyNewMsgSettings> requestUpdateMyNewMsgSettings(int key, int value) {
        return createScene(new UpdateMyNewMsgSettingsTask(key, value));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseGeneralUserSetting> requestGeneralUserSetting(int key) {
        return createScene(new GetGeneralUserSettingTask(key));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseSaveGeneralUserSetting> requestSaveGeneralUserSetting(int key, int value) {
        return createScene(new SaveGeneralUserSettingTask(key, value));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseMyPageShowSettings> requestMyPageShowSettings() {
        return createScene(new GetMyPageShowSettingsTask());
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUpdateMyPageShowSettings> requestUpdateMyPageShowSettings(int key, int value) {
        return createScene(new UpdateMyPageShowSettingsTask(key, value));
    }
}
