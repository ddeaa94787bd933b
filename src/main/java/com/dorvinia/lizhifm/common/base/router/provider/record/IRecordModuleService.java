package com.dorvinia.lizhifm.common.base.router.provider.record;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.listeners.ScanCrashRecordListener;
import com.dorvinia.lizhifm.common.base.listeners.record.AudioRecordListener;
import com.dorvinia.lizhifm.common.base.listeners.record.EasyRecordStateListener;
import com.dorvinia.lizhifm.common.base.listeners.record.IAudioRecordClient;
import com.dorvinia.lizhifm.common.base.models.bean.record.PauseState;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * Contract the record module exposes to other modules. It covers clients, fragments, report
 * scenes, upload creation and paths.
 */
public interface IRecordModuleService extends IBaseService {

    /**
     * 获取音频录制客户端
     *
     * @param context
     * @param listener
     * @return
     */
    IAudioRecordClient getLAudioRecordClient(Context context,  AudioRecordListener listener);

    /**
     * 短音频录制页面
     *
     * @param easyListener
     * @return
     */
    Fragment getRecordShortAudioFragment(EasyRecordStateListener easyListener);

    /**
     * 获取上报创建
     *
     * @param jobId
     * @param operateType
     * @return
     */
    NetScene getReportRecordDataScene(long jobId, long voiceId, String operateType);

    /**
     * 发送上报创建场景
     *
     * @param jobId
     * @param voiceId
     * @param operateType
     */
    void sendReportRecordDataScene(long jobId, long voiceId, String operateType);

    /**
     * 耳机插拔统计
     */
    void recordBehaviorAnalyze_headsetPlugChange();

    /**
     * 标记
     * @param tag
     */
    void recordBehaviorAnalyze_setTag(int tag);

    /**
     * crash 录音数据扫描
     * @param context
     * @param listener
     */
    void scanCrash(BaseActivity context, ScanCrashRecordListener listener);

    /**
     * 裁剪文件提交
     * @param jobId
     * @return
     */
    PauseState cutRecordFile_commitEdit(long jobId);

    /**
     * @param jobId
     * @param sourceFilePath
     * @param duration
     * @param fileHash
     * @param fileApect
     * @param localId
     * @param topicId
     * @return
     */
    long createUploadFile(String jobId,
                          String sourceFilePath,
                          long duration,
                          long localId,
                          String fileHash,
                          int fileApect,
                          int topicId,
                          String topicName);

    /**
     * This overload takes the eight-argument form plus fileSize and stylishPlaylistId. Here jobId
     * is a String, while the report scenes take a long jobId. In both overloads localId comes
     * before fileHash, so keep that argument order when calling.
     */
    long createUploadFile(String jobId, String sourceFilePath, long duration, long localId, String fileHash, int fileApect, int topicId, String topicName, int fileSize, long stylishPlaylistId);

    /**
     * 获取录制文件默认存储路径
     * @return
     */
    String getDefaultRecordPath();

    /**
     * 获取录制服务类
     * @return
     */
    Class<?> getRecordServiceClass();
}
