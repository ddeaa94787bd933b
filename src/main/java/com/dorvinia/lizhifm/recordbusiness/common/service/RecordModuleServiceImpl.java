/*
 * Implements IRecordModuleService as the record module's entry point for other modules. It builds
 * or sends report scenes, hands out the recording service class and client, creates upload records
 * and the short-audio fragment, and forwards behaviour tags and pause-state lookups. Crash
 * scanning links to RecordPrefs: it runs only when a last recording path has been stored.
 */
package com.dorvinia.lizhifm.recordbusiness.common.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.listeners.ScanCrashRecordListener;
import com.dorvinia.lizhifm.common.base.listeners.record.AudioRecordListener;
import com.dorvinia.lizhifm.common.base.listeners.record.EasyRecordStateListener;
import com.dorvinia.lizhifm.common.base.listeners.record.IAudioRecordClient;
import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.bean.record.PauseState;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.recordbusiness.common.contracts.record.RecordService;
import com.dorvinia.lizhifm.recordbusiness.common.contracts.record.RecordServiceClient;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.RecordShortAudioFragment;
import com.dorvinia.lizhifm.recordbusiness.scene.ReportRecordScene;
import com.dorvinia.lizhifm.recordbusiness.record.CrashRecordScanner;
import com.dorvinia.lizhifm.recordbusiness.record.PauseStateFactory;
import com.dorvinia.lizhifm.recordbusiness.record.RecordBehaviorAnalyzer;
import com.dorvinia.lizhifm.recordbusiness.record.RecordUploadFile;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordModuleServiceImpl implements IRecordModuleService {
    @Override
    public void sendReportRecordDataScene(long curJockeyId, long cobanJockeyId, String jockeyPickMethod) {
        // Builds the scene and sends it at once through the shared net core;
        // getReportRecordDataScene builds the same scene but leaves sending to the caller.
        NetworkState.getNetCore().send(new ReportRecordScene(curJockeyId, cobanJockeyId, jockeyPickMethod));
    }

    @Override
    public NetScene getReportRecordDataScene(long curJockeyId, long cobanJockeyId, String jockeyPickMethod) {
        return new ReportRecordScene(curJockeyId, cobanJockeyId, jockeyPickMethod);
    }

    @Override
    public void scanCrash(BaseActivity baseActivity, ScanCrashRecordListener listener) {
        String lastRecordFilePath = RecordPrefs.getLastRecordFilePath();
        // Logs the path at error level even when it is null.
        LogUtils.error("recordtest DraftListActivity path=%s", lastRecordFilePath);
        // getLastRecordFilePath returns null when nothing was stored, so in that case no scanner
        // is created and the listener is never called. An empty string still triggers a scan.
        if (lastRecordFilePath != null) {
            new CrashRecordScanner(baseActivity).scanCrashRecord(lastRecordFilePath, listener);
        }
    }

    @Override
    public Class<?> getRecordServiceClass() {
        return RecordService.class;
    }

    @Override
    public IAudioRecordClient getLAudioRecordClient(Context context, AudioRecordListener audioRecordListener) {
        // Each call creates a new client bound to the given context and listener.
        return new RecordServiceClient(context, audioRecordListener);
    }

    @Override
    public long createUploadFile(String recordFile, String coverFile, long startRecordTime, long duration, String
            coverType, int channel, int sampleRate, String uploadType) {
        // Uses a new RecordUploadFile each call and fixes the final argument at 0L; the overload
        // below supplies beat and recordId instead.
        return new RecordUploadFile().uploadRecord(recordFile, coverFile, startRecordTime, duration, coverType, channel, sampleRate, uploadType, 0L);
    }

    @Override
    public long createUploadFile(String recordFile, String coverFile, long startRecordTime, long duration, String
            coverType, int channel, int sampleRate, String uploadType, int beat, long recordId) {
        return new RecordUploadFile().uploadRecord(recordFile, coverFile, startRecordTime, duration, coverType, channel, sampleRate, uploadType, beat, recordId);
    }

    @Override
    public String getDefaultRecordPath() {
        return RecordConfig.DEFAULT_RECORD_PATH;
    }

    @Override
    public Fragment getRecordShortAudioFragment(EasyRecordStateListener easyRecordStateListener) {
        // A new fragment every call, with the listener attached before it is returned so the
        // caller gets it ready to add.
        RecordShortAudioFragment recordAudioFragment = new RecordShortAudioFragment();
        recordAudioFragment.setRecordStateListener(easyRecordStateListener);
        return recordAudioFragment;
    }

    @Override
    public void recordBehaviorAnalyze_setTag(int tag) {
        RecordBehaviorAnalyzer.getInstance().setState(tag);
    }

    @Override
    public void recordBehaviorAnalyze_headsetPlugChange() {
        // Despite the headset name, this calls markBgMusic on the analyzer singleton.
        RecordBehaviorAnalyzer.getInstance().markBgMusic();
    }

    @Override
    public PauseState cutRecordFile_commitEdit(long recordFileId) {
        // The pause state comes entirely from PauseStateFactory for the given file id.
        return PauseStateFactory.getPauseState(recordFileId);
    }
}
