/*
 * Captures microphone audio with AudioRecord at 44100 Hz, 16-bit PCM, preferring an attached USB
 * input on API 23 and above, and writes each read into an AudioRingBuffer for the push side to
 * consume. initRecord() must run first to pick the device and build and start the recorder. run()
 * then reads 2048-short blocks, rebuilds the recorder after a failed read or a restart request,
 * and treats a -2 or -3 read error that lasts over two seconds as a prohibited recording
 * permission. stopRecording() ends the loop; the static isStopped and readCount share thread
 * state, and after two reads the loop sets LiveBroadcastVoiceRecorder.isRecording.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveBroadcastSystemRecord extends Thread {
    private static final String TAG = "LiveBroadcastSystemRecord";
    private int mFreq = 44100;
    private int mMonoChannelNum = AudioFormat.CHANNEL_IN_MONO;
    private int mStereoChannelNum = AudioFormat.CHANNEL_IN_STEREO;
    private AudioRecord audioRecord = null;
    private LiveBroadcastEngine.LiveVoiceConnectListener recordListener;

    private AudioRingBuffer producer = null;//音频数据的生产者和消费者列队

    /**
     * Volatile because stopRecording sets it from another thread while the loop reads it.
     */
    private volatile boolean stopLoop = false;//是否终止线程
    private int mRecMinBufSize = 0;
    private int mRecBufSize = 0;

    /**
     * USB input found by detectUsbMic, or null for the default microphone; passed to each
     * creatAudioRecord call.
     */
    private AudioDeviceInfo mUsbDevice =null;

    /**
     * Static, so shared by all instances; true whenever no run() loop is active.
     */
    public static boolean isStopped = true;
    public static int readCount = 0;
    /**
     * mIsUsbWaitting decides whether a restart polls up to 3 s for a USB mic; mNeedRestart makes
     * the loop rebuild the recorder on its next pass.
     */
    private boolean mIsUsbWaitting = false;
    private boolean mNeedRestart = false;
    /**
     * Channel mask picked by the last creatAudioRecord call and read by isStereo.
     */
    private int audioRecordchannel=mMonoChannelNum;


    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        LogUtils.debug(TAG + " setRecordListener listener = " + listener);
        recordListener = listener;
    }

    private VoiceRecordListener audioRecordListener = null;
    private boolean isUsbmicm=false;


    /**
     * Releases any previous recorder first; returns false and notifies
     * onRecordPermissionProhibited when no recorder can be built.
     */
    public boolean initRecord(VoiceRecordListener micStautsListener, AudioRingBuffer producer) {
        LogUtils.debug(TAG + " initRecord ! ");
        boolean record = true;
        if (audioRecord != null ) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        //usb变量重置
        if(Build.VERSION.SDK_INT >=23){
            LogUtils.error(TAG+" initRecord UsbMic 00! ");
            isUsbmicm=detectUsbMic();
        }else{
            // Below API 23 the device is cleared so the built-in microphone is used.
            mUsbDevice = null ;
        }
        audioRecordListener = micStautsListener;
        readCount = 0 ;
        this.producer = producer;//录音文件的生产者和消费列队
        audioRecord = creatAudioRecord(mUsbDevice);
        if (audioRecord == null ) {
            if (recordListener != null){
                LogUtils.debug(TAG + " initRecord onRecordPermissionProhibited !");
                recordListener.onRecordPermissionProhibited();
            }
            LogUtils.debug(TAG + " initRecord error !");
            record = false;
        }else{
            // Started here so run() can read at once.
            audioRecord.startRecording();
        }

        return record;
    }

    /**
     * 检测是否接入了USB麦克风（需要API 23及以上），找到时记录该设备
     * @return 是否找到USB麦克风
     */
    @TargetApi(23)
    public boolean detectUsbMic(){
        // Picks the first input device whose product name contains "USB-Audio", which also covers
        // the longer name; each non-match clears mUsbDevice, but with no input devices the loop
        // never runs and the earlier value stays.
        boolean isUsbmic=false;
        if (Build.VERSION.SDK_INT >=23) {
            AudioManager am =(AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] deviceInfos = am.getDevices(AudioManager.GET_DEVICES_INPUTS);
            int i = 0;
            while (i < deviceInfos.length) {
                String name=deviceInfos[i].getProductName().toString();
                isUsbmic = name.contains("USB-Audio - USB Advanced Audio Device") || name.contains("USB-Audio");
                if (isUsbmic) {
                    mUsbDevice = deviceInfos[i];
                    break;
                }else{
                    mUsbDevice =null;
                }
                i++;
            }
        }else{
            mUsbDevice = null ;
        }
        return  isUsbmic;
    }

    public boolean isStereo(){
        return audioRecordchannel ==mStereoChannelNum;
    }

    @Override
    @TargetApi(23)
    public void run() {
        // 8 * 256 = 2048 shorts per read, the same block size the push side consumes.
        short[] inBuffer = new short[8 * 256];
        isStopped = false;
        if (audioRecord == null) {
            audioRecord = creatAudioRecord(mUsbDevice);
            if (audioRecord == null) {
                if (recordListener != null) {
                    recordListener.onRecordPermissionProhibited();
                    LogUtils.error(TAG + " run init record onRecordChannelHasBeenForbidden !");
                }
                return;
            }
        }
        long errorTime = 0;
        int mErrorCode = 0;
        int berror = 0;
        // 2048 * 1000 / 44100 = 46 ms after truncation, divided by 3, which truncates to 15 ms.
        long mSleepTime = (long) ((long) (inBuffer.length * 1.0 * 1000 / mFreq) * 1.0 / 3d);
        LogUtils.debug(TAG + " run start !");
        try {
            while (!stopLoop) {
                if(mNeedRestart){
                    if(null != audioRecord){

                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                        //等待USB麦克风就绪，最多3秒
                        long mWttingTime =System.currentTimeMillis();
                        // Without USB waiting, detection runs once; otherwise it polls every 15 ms
                        // until a USB mic appears or 3 s pass.
                        while ((System.currentTimeMillis() - mWttingTime <=3000)){
                            if(!mIsUsbWaitting){
                                isUsbmicm =detectUsbMic();
                                break;
                            }else{
                                isUsbmicm =detectUsbMic();
                                if(isUsbmicm){
                                    break;
                                }
                                sleep(mSleepTime);
                                continue;
                            }
                        }
                        try{
                            audioRecord = creatAudioRecord(mUsbDevice);
                        }catch(Exception e){
                            e.printStackTrace();
                            LogUtils.error(TAG+" creatAudioRecord Exception e = "+e);
                            // A failed rebuild is retried on the next pass.
                            mNeedRestart=true;
                            continue;
                        }
                        audioRecord.startRecording();
                    }
                    mNeedRestart =false;
                }

                if (audioRecord == null) {
                    sleep(mSleepTime);
                    continue;
                }
                int bufferReadResult = audioRecord.read(inBuffer, 0, inBuffer.length);
                // On a non-positive read the recorder is rebuilt, but that failing result still
                // goes through the error checks below.
                if (bufferReadResult <= 0) {
                    LogUtils.debug(TAG + " Record error ! bufferReadResult = " + bufferReadResult);
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                    }
                    audioRecord = creatAudioRecord(mUsbDevice);
                    if (audioRecord == null){
                        continue;
                    }
                    audioRecord.startRecording();
                }
                // Post-increment, so isRecording is set on the second read.
                if (readCount++ >= 1) {
                    LiveBroadcastVoiceRecorder.isRecording = true;
                }

                // 同一错误码持续超过2秒视为录音权限被禁止
                if(bufferReadResult ==-3||bufferReadResult==-2){
                    if(berror ==0){
                        mErrorCode =bufferReadResult;
                        errorTime =System.currentTimeMillis();
                        berror =berror+1;
                        continue;
                    }else{
                        if(bufferReadResult!=mErrorCode){
                            mErrorCode =0;
                            berror =0;
                            continue;
                        }else{
                            if((bufferReadResult ==mErrorCode)&&(System.currentTimeMillis()-errorTime <=2000)){
                                mErrorCode =bufferReadResult;
                                continue;
                            }else{
                                LogUtils.error(TAG+" onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                                if (recordListener != null) {
                                    recordListener.onRecordPermissionProhibited();
                                    return ;
                                }
                            }
                        }
                    }
                }

                if (bufferReadResult <= 0) {
                    sleep(mSleepTime);
                    continue;
                }
                // A successful read clears the error tracking.
                mErrorCode = 0;
                berror = 0;
                // Only the shorts actually read are queued.
                producer.write(inBuffer, bufferReadResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG + " run finished Exception e = " + e);
        } finally {
            LogUtils.error(TAG + " run finished !");
            mNeedRestart =false;
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            isStopped = true;
        }
    }

    public void stopRecording() {
        LogUtils.error(TAG + " recordDestory !");
        stopLoop = true;
        mNeedRestart =false;
        // If the loop isn't running, the recorder is freed here; otherwise the loop exits at its
        // next check and its finally block releases it.
        if (isStopped && audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    private int adjustBufferSize(int mMinBufferSize2) {
        // Doubles until at least 24000 bytes, e.g. 3584, 7168, 14336, 28672; it needs a positive
        // input, which the only caller guarantees.
        if (mMinBufferSize2 < 24000) {
            return adjustBufferSize(mMinBufferSize2 * 2);
        }
        return mMinBufferSize2;
    }

    @TargetApi(23)
    private AudioRecord creatAudioRecord(AudioDeviceInfo mDevice) {
        LogUtils.error(TAG+" creatAudioRecord !");
        AudioRecord recorder =null ;
        if(mDevice != null){
            if (recordListener != null)
            {
                recordListener.onUsbRecording();
            }
            // Stereo is chosen if any advertised channel count is 2, else mono; an empty list
            // keeps the previous value.
            for (int index = 0; index < mDevice.getChannelCounts().length; ++index) {
                if (mDevice.getChannelCounts()[index] == 2) {
                    audioRecordchannel = mStereoChannelNum;
                    break;
                } else {
                    audioRecordchannel = mMonoChannelNum;
                }
            }
        }else{
            audioRecordchannel = mMonoChannelNum;
        }
        mRecMinBufSize = AudioRecord.getMinBufferSize(mFreq, audioRecordchannel, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for unsupported settings, in which case
        // null is returned.
        if (mRecMinBufSize > 0) {
            mRecBufSize = adjustBufferSize(mRecMinBufSize);
            // mRecSize is only logged.
            int mRecSize = mRecBufSize / 4 / 2;
            recorder = new AudioRecord(AudioSource.MIC, mFreq, audioRecordchannel, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
            LogUtils.error(TAG+" creatAudioRecord mRecMinBufSize = "+mRecMinBufSize);
            LogUtils.error(TAG+" creatAudioRecord mRecSize = "+mRecSize);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                LogUtils.error(TAG+" creatAudioRecord recorder.getState() != AudioRecord.STATE_INITIALIZED");
                // 逐步减半缓冲区重试，直到不大于最小缓冲区
                while (true) {
                    recorder.release();
                    mRecBufSize = mRecBufSize / 2;
                    recorder = new AudioRecord(AudioSource.MIC, mFreq, audioRecordchannel, AudioFormat.ENCODING_PCM_16BIT, mRecBufSize);
                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
                        break;
                    else if (mRecBufSize <= mRecMinBufSize)
                        break;
                }
            }
            if(mDevice != null){
                // If the USB device is refused as preferred, the preference is cleared so default
                // routing applies.
                if(!recorder.setPreferredDevice(mDevice)){
                    recorder.setPreferredDevice(null);
                }
                if (audioRecordListener != null) {
                    audioRecordListener.onUsbMicStatusChanged(true);
                }
            }else{
                if (audioRecordListener != null) {
                    audioRecordListener.onUsbMicStatusChanged(false);
                }
            }
            LogUtils.error(TAG+" creatAudioRecord setPreferredDevice finished!");
            // A recorder still not initialized is released and null is returned, which callers
            // treat as failure.
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED){
                LogUtils.error(TAG+" creatAudioRecord recorder.getState() == AudioRecord.STATE_INITIALIZED");
                return recorder;
            }
            recorder.release();
        }
        return null ;
    }

    public interface VoiceRecordListener {
        void onUsbMicStatusChanged(boolean isUsbMicInserted);
    }
}
