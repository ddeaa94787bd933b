/*
 * Captures 16-bit PCM at 44100 Hz on its own thread and pushes fixed-size frames to a PcmConsumer.
 * On API 23 and later it prefers an input device whose product name contains "USB-Audio". start()
 * builds and starts the AudioRecord and stores the consumer, and it must run before the thread
 * starts: run() sizes its buffer from frameSize as it stands on entry, and only start() sets
 * dataCallback. requestReinit() sets flags that run() checks on every pass to rebuild the
 * recorder. stopRecording() sets a volatile flag and waits for run() to finish before releasing
 * the recorder.
 */
package com.dorvinia.lizhifm.record.audiomix;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class AudioRecordThread extends Thread {
    private int sampleRate = 44100;
    private int channelConfigMono = AudioFormat.CHANNEL_IN_MONO;
    private int stereoChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
    private AudioRecord audioRecord = null;
    private PcmConsumer dataCallback = null;
    private int minBufferSize = 0;
    private int recBufSize = 0;
    private int frameSize = 0;
    private boolean finished = false;
    /**
     * Volatile so that a stopRecording call from another thread is seen by the read loop in run().
     */
    private volatile boolean stopRequested = false;
    private AudioDeviceInfo usbDevice = null;
    private AudioRecordListener listener;
    private boolean waitForUsb = false;
    private boolean needRecreate = false;
    /**
     * Written by createAudioRecord each time a recorder is built, and read by isStereo.
     */
    private int channelConfigCurrent = channelConfigMono;
    private boolean usbMicPresent = false;


    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    public int getFrameSize() {
        return frameSize;
    }

    /**
     * Releases any previous recorder, refreshes usbDevice on API 23 and later, then creates and
     * starts a new recorder. Returns false only when startRecording throws, and in that case
     * dataCallback is not stored. A null recorder from createAudioRecord still returns true, and
     * run() then tries to create it again.
     */
    public boolean start(PcmConsumer cb) {
        boolean ok = true;
        LogUtils.error("AudioRecordThread initRecord !");
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
        //get recordchannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.error("AudioRecordThread checkUsbMic ! ");
            usbMicPresent = detectUsbMic();
        } else {
            usbDevice = null;
        }

        audioRecord = createAudioRecord(usbDevice);
        try {
            if (audioRecord != null) {
                audioRecord.startRecording();
            }
            dataCallback = cb;
        } catch (Exception e) {
            ok = false;
            e.printStackTrace();
        }

        return ok;
    }

    /**
     * Only sets the flags; run() does the rebuild on its next pass. Below API 23 the call does
     * nothing.
     */
    public void requestReinit(boolean waitingForUSB) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            waitForUsb = waitingForUSB;
            needRecreate = true;
        }
    }

    /**
     * Looks for a connected USB microphone among the input devices.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean detectUsbMic() {
        boolean usbPresent = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
            AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            usbPresent = false;
            // Scans input devices in order and stops at the first whose product name contains
            // "USB-Audio", which covers both names tested. usbDevice becomes null when no device
            // matches, but an empty device list leaves usbDevice at its previous value.
            // createAudioRecord receives the device through that field.
            for (int i = 0; i < deviceInfos.length; i++) {
                String strInfo = deviceInfos[i].getProductName().toString();
                if (strInfo.contains("USB-Audio - USB Advanced Audio Device")
                        ||
                        strInfo.contains("USB-Audio")) {
                    usbPresent = true;
                } else {
                    usbPresent = false;
                }
                if (usbPresent) {
                    usbDevice = deviceInfos[i];
                    break;
                } else {
                    usbDevice = null;
                }
            }
        } else {
            usbDevice = null;
        }

        return usbPresent;
    }

    public boolean isStereo() {
        return (channelConfigCurrent == stereoChannelConfig);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void run() {
        int rtn = 0;
        short[] buffer = new short[frameSize];
        long st = 0;
        int r;
        int num = 0;
        int errorCount = 0;
        int nonZeroFrames = 0;
        finished = false;

        // When start() left no recorder, creation is tried once more here. A second failure
        // reports the channel as forbidden (only if a listener is set) and returns.
        if (audioRecord == null) {
            audioRecord = createAudioRecord(usbDevice);
            if (audioRecord == null) {
                if (null != listener) {
                    listener.onRecordChannelHasBeenForbidden();
                    LogUtils.error("AudioRecordThread onRecordChannelHasBeenForbidden init record error");
                }
                return;
            }
        }
        LogUtils.error("AudioRecordThread run !");
        try {
            while (!stopRequested) {
                // Rebuild requested by requestReinit: release the current recorder, look for the
                // USB mic again, then create and start a new one. A creation exception or no
                // recorder leaves needRecreate set so the loop retries.
                if (needRecreate) {
                    if (audioRecord != null) {
                        audioRecord.stop();
                        audioRecord.release();
                        audioRecord = null;
                    }
                    long et = System.currentTimeMillis();
                    // wait up to 3 s for the USB microphone when asked to
                    while (System.currentTimeMillis() - et <= 3000) {
                        // Without waitForUsb, one scan is done. With it, the scan repeats every 10
                        // ms until a USB mic appears or 3000 ms pass, and the recorder is then
                        // built from whatever usbDevice the last scan left.
                        if (!waitForUsb) {
                            usbMicPresent = detectUsbMic();
                            break;
                        } else {
                            usbMicPresent = detectUsbMic();
                            if (usbMicPresent)
                                break;
                            sleep(10);
                        }
                    }
                    try {
                        audioRecord = createAudioRecord(usbDevice);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("AudioRecordThread recreat creatAudioRecord Exception e = " + e);
                        needRecreate = true;
                        continue;
                    }
                    if (audioRecord == null) {
                        continue;
                    }
                    audioRecord.startRecording();
                    needRecreate = false;
                }

                r = audioRecord.read(buffer, 0, frameSize);
                num++;

                // Milliseconds of audio covered by the reads so far. For example, frameSize 4096
                // at 44100 Hz adds about 92.9 ms per read, so the 9000 to 11000 ms window covers
                // reads 97 to 118.
                long startTime = (long) (1.0 * num * frameSize * 1000 / sampleRate);
                if (startTime > 9000 && startTime < 11000) // Check that 10s of audio has data
                {
                    if (r >= 0) {
                        // Only three samples are checked: the first, the middle (r/2) and index
                        // |r-2|. The frame counts as silent only when all three are zero.
                        if (buffer[0] == 0 && buffer[r / 2] == 0 && buffer[Math.abs(r - 2)] == 0) {
                            // silent frame, not counted
                        } else {
                            nonZeroFrames++;
                        }
                    }
                } else if (startTime > 11000) {
                    // Past 11000 ms, if no frame in the window had sound, the channel is reported
                    // as forbidden and the loop ends. With no listener, nothing happens and this
                    // check repeats on every later read.
                    if (nonZeroFrames == 0 && (listener != null)) {
                        listener.onRecordChannelHasBeenForbidden();
                        LogUtils.error("AudioRecordThread onRecordChannelHasBeenForbidden data zero error");
                        break;
                    }
                }

                // The first error records its code and the time. A different code resets the
                // count. The same code persisting for more than 2000 ms ends the loop: with
                // onRecordChannelHasBeenForbidden when AacEncodeThread.recordedSeconds is under
                // 20, otherwise with onRecordChannelRecordingError. Error passes deliver no data.
                // Without a listener, the loop keeps running.
                if (r == AudioRecord.ERROR_INVALID_OPERATION
                        || r == AudioRecord.ERROR_BAD_VALUE
                ) {
                    if (errorCount == 0) {
                        st = System.currentTimeMillis();
                        errorCount++;
                        rtn = r;
                        continue;
                    } else {
                        if (r != rtn) {
                            rtn = 0;
                            errorCount = 0;
                            continue;
                        } else if (r == rtn) {
                            long stm = System.currentTimeMillis() - st;
                            if (stm > 2000 && AacEncodeThread.recordedSeconds * 1000 < 20 * 1000) {
                                LogUtils.error("AudioRecordThread onRecordChannelHasBeenForbidden ERROR_INVALID_OPERATION error");
                                if (null != listener) {
                                    listener.onRecordChannelHasBeenForbidden();
                                    break;
                                }
                            } else if (stm > 2000 && AacEncodeThread.recordedSeconds * 1000 >= 20 * 1000) {
                                LogUtils.error("AudioRecordThread there is 2s error in the process of recording, AacEncodeThread.recordedSeconds * 1000 = "
                                        + AacEncodeThread.recordedSeconds * 1000);
                                if (null != listener) {
                                    listener.onRecordChannelRecordingError();
                                    break;
                                }
                            } else {
                                rtn = r;
                                continue;
                            }
                        }
                    }
                }

                // Positive reads go to the consumer. A zero or error result sleeps 1 ms before the
                // next pass.
                if (r > 0) // data read
                {
                    dataCallback.putSamples(buffer, frameSize);
                } else // no data read
                {
                    sleep(1);
                }
            }
        } catch (Exception e) {
            LogUtils.error("AudioRecordThread finished Exception e = " + e);
            e.printStackTrace();
        } finally {
            finished = true;
            LogUtils.error("AudioRecordThread run finished !");
        }
    }

    /**
     * Sets the stop flag, then polls finished every 20 ms. After 50 polls (about 1 s) it
     * interrupts the calling thread, whose next sleep throws InterruptedException and ends the
     * wait. The recorder is then stopped and released on this calling thread.
     */
    public void stopRecording() {
        stopRequested = true;
        int i = 50;
        try {
            while (!finished) {
                sleep(20);
                if (i == 0) {
                    // Waited for 1 s with no response
                    currentThread().interrupt();
                }
                i--;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Doubles the buffer size until it is at least 24000 bytes.
     */
    private int computeBufferSize(int mRecBufSize) {
        // For example, 3584 becomes 7168, then 14336, then 28672. The input must be positive or
        // the recursion never ends, which is why createAudioRecord checks minBufferSize > 0 first.
        if (mRecBufSize < 24000)
            return computeBufferSize(mRecBufSize * 2);
        return mRecBufSize;
    }

    /**
     * Creates the AudioRecord, routed to the given USB device when there is one.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private AudioRecord createAudioRecord(AudioDeviceInfo usbDevice) {
        AudioRecord recorder = null;

        LogUtils.error("AudioRecordThread creatAudioRecord !");
        if (null != usbDevice) {
            if (null != listener) {
                listener.onUsbRecording();
            }

            // The loop stops at the first reported channel count of 2 and chooses stereo;
            // otherwise mono. An empty channel-count array leaves the previous setting.
            for (int i = 0; i < usbDevice.getChannelCounts().length; i++) {
                if (2 == usbDevice.getChannelCounts()[i]) {
                    channelConfigCurrent = stereoChannelConfig;
                    break;
                } else {
                    channelConfigCurrent = channelConfigMono;
                }
            }
        } else {
            channelConfigCurrent = channelConfigMono;
        }
        minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfigCurrent, AudioFormat.ENCODING_PCM_16BIT);
        try {

            if (minBufferSize > 0) {
                CpuInfo.getCpuFrequency().replace("Mhz", "");
                this.recBufSize = computeBufferSize(minBufferSize);

                // frameSize is an eighth of the byte buffer, counted in 16-bit samples. A
                // 28672-byte buffer gives 3584 samples, or 7168 bytes, so each read fills a
                // quarter of the buffer.
                frameSize = (recBufSize / 4) / 2;

                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                        sampleRate, channelConfigCurrent,
                        AudioFormat.ENCODING_PCM_16BIT, recBufSize);

                // When the large buffer fails to initialize, frameSize drops to half the minimum
                // size in bytes, and the buffer halves on each try until one initializes or the
                // size reaches the minimum; for example, 28672 with a minimum of 3584 tries 14336,
                // 7168 and 3584. A recorder returned from this loop skips the device routing and
                // USB status callback below. If none initializes, the last one goes on through
                // those steps and the method returns null.
                if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {

                    frameSize = minBufferSize / 2;
                    do {
                        recBufSize = recBufSize / 2;
                        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                                sampleRate, channelConfigCurrent,
                                AudioFormat.ENCODING_PCM_16BIT, recBufSize);
                        LogUtils.error("creatAudioRecord mRecBufSize = " + recBufSize);
                        LogUtils.error("creatAudioRecord mRecSize = " + frameSize);
                        LogUtils.error("creatAudioRecord mRecMinBufSize = " + minBufferSize);

                        if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                            return recorder;
                        }

                    } while (recBufSize > minBufferSize);
                }

                // With a USB device, the recorder is routed to it. If setPreferredDevice refuses,
                // routing resets to the default input, but the listener is still told a USB mic is
                // in use.
                if (null != usbDevice) {
                    if (!recorder.setPreferredDevice(usbDevice)) {
                        recorder.setPreferredDevice(null);
                    }
                    if (null != listener) {
                        listener.onUsbMicStatusChanged(true);
                    }
                } else {
                    if (null != listener) {
                        listener.onUsbMicStatusChanged(false);
                    }
                }

                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                    return recorder;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
