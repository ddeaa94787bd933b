/*
 * Runs a dedicated audio thread that reads microphone PCM from a ring buffer filled by a record
 * thread and cuts it into 2048-sample mono frames. Each frame can pass through input filters and
 * receivers, and then every playing channel in a tree of groups is mixed into the top group's
 * buffer, which is written to an AudioTrack. Other threads steer the loop through volatile flags:
 * stopped ends it, and paused makes it drain the recorder and acknowledge, which pause() waits
 * for. The add methods fill fixed-size arrays; anything past a limit is logged and dropped. The
 * run loop's finally block releases the tracks, recorder and ring buffer, then tells the listener.
 */
package com.dorvinia.lizhifm.record.audiomixerclient;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.lizhifm.record.audiomix.AudioRecordThread;
import com.dorvinia.lizhifm.record.audiomix.PcmConsumer;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.utilities.EngineParameters;

public class AudioController extends Thread {
    public final int sampleRate = 44100;
    public final int channelCount = 2;
    public final int frameSize = 2048; // 逻辑运算时一个基本的处理单元 2048 samples
    private final int maxGroupChannels = 4;
    private final int maxFilters = 8;
    private final int maxReceivers = 3;
    private final int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    public boolean effectsEnabled = false;
    private boolean recordEnabled = false;
    private boolean playbackEnabled = false;
    private int filterCount;
    private int receiverCount;
    private FilterAction[] filters = new FilterAction[maxFilters];
    private ReceiverAction[] receivers = new ReceiverAction[maxReceivers];
    /**
     * Scratch buffer for one interleaved stereo frame (2 × 2048 = 4096 shorts), reused by each
     * channel in renderGroup.
     */
    private short[] channelBuffer = new short[channelCount * frameSize];
    /**
     * stopped is cleared by the constructor and checked once per loop pass; paused starts true, so
     * the loop idles until startController; pauseAcknowledged is set by the loop and read by
     * pause().
     */
    private volatile boolean stopped = true;
    private volatile boolean paused = true;
    private volatile boolean pauseAcknowledged = false;
    public RecordMode recordMode;
    private AudioRecordThread audioRecorder = null;
    private PcmConsumer ringBuffer = null;
    /**
     * 录音数据的累积缓存，大小为录音帧长的两倍，满一个frameSize就取出处理
     */
    private short[] mixBuffer = null;
    /**
     * Count of valid samples at the front of mixBuffer; anything after it is stale.
     */
    private int pendingCount = 0;
    private AudioTrack playTrack = null;
    /**
     * Taken from EngineParameters once, at construction; setHeadsetMonitorEnabled overrides it
     * later.
     */
    private boolean headsetMonitorEnabled = EngineParameters.earMonitor;
    private AudioTrack monitorTrack = null;
    private boolean micVolumeEnabled = false;
    public AudioRecordListener listener;
    private ChannelGroup topGroup;
    private int trackBufferSize;
    private int minTrackBufferSize;
    private int recordBufferSize;
    /**
     * Lower bound in bytes for the AudioTrack buffer size chosen by roundUpBufferSize.
     */
    private static int bufferThreshold = 20000;

    public AudioController(AudioRecordListener listener, boolean needRecord, boolean needPlayback) {
        this.listener = listener;
        recordEnabled = needRecord;
        playbackEnabled = needPlayback;

        // create top group
        topGroup = new ChannelGroup();
        LogUtils.info("RecordEngine new top group 0x%h", topGroup);
        stopped = false;
    }

    /**
     * Doubles until the threshold is reached, e.g. 3528 → 7056 → 14112 → 28224. n must be
     * positive, since 0 would never grow; createAudioTrack returns before calling this for
     * non-positive sizes.
     */
    private static int roundUpBufferSize(int n) {
        if (n < bufferThreshold) {
            return roundUpBufferSize(n * 2);
        }

        return n;
    }

    /**
     * 开始或恢复处理
     */
    public void startController() {
        LogUtils.info("RecordEngine start AudioController");
        // Only acts while paused. It resumes the play track if needed and clears the old
        // acknowledgement, so the next pause() waits for a fresh one.
        if (paused) {
            if (playTrack != null) {
                if (AudioTrack.PLAYSTATE_PLAYING != playTrack.getPlayState()) {
                    playTrack.play();
                }
            }
            paused = false;
            pauseAcknowledged = false;
        }
    }

    public void pause() {
        LogUtils.info("RecordEngine pause AudioController");
        if (!paused) {
            paused = true;
            // Polls up to 100 times with 3 ms sleeps (about 300 ms) for the run loop to report
            // that it has reached its paused branch, so the track is not stopped while a frame is
            // still being written.
            int sleepCount = 100;
            while (sleepCount > 0) {
                try {
                    if (pauseAcknowledged) {
                        pauseAcknowledged = false;
                        LogUtils.info("RecordEngine pause count %d", 100 - sleepCount);
                        break;
                    }
                    sleepCount--;
                    sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }

            // Reaching zero means the wait ran out, or an interrupt came on the last sleep, before
            // any acknowledgement.
            if (sleepCount == 0) {
                LogUtils.error("RecordEngine pause non normal");
            }

            if (playTrack != null) {
                if (AudioTrack.PLAYSTATE_STOPPED != playTrack.getPlayState()) {
                    LogUtils.info("RecordEngine stop audioTrack");
                    playTrack.stop();
                }
            }
        }
    }

    public void stopController() {
        LogUtils.info("RecordEngine stop AudioController");
        // The loop sees this only at the end of its current pass; cleanup then happens on the
        // controller thread in run's finally block.
        stopped = true;
    }

    public void flush() {
        LogUtils.info("RecordEngine flush AudioController");
        // Drops buffered mic samples by resetting the count only; the array contents stay.
        pendingCount = 0;
    }

    /**
     * 添加一个通道,一个通道代表输出的PCM来源
     */
    public void addChannel(ChannelAction channel) {
        LogUtils.info("RecordEngine add channel 0x%h to topGroup", channel);
        addChannelToGroup(channel, topGroup);
    }

    public void addChannelToGroup(ChannelAction channel, ChannelGroup group) {
        LogUtils.info("RecordEngine add channel 0x%h to group 0x%h", channel, group);
        // A group holds at most maxGroupChannels (4) entries; later additions are ignored.
        if (group.channelCount == maxGroupChannels) {
            LogUtils.error("RecordEngine channels added group 0x%h already up to max %d", group, maxGroupChannels);
            return;
        }
        ChannelStruct cs = new ChannelStruct(ChannelType.TYPECHANNEL, channel);
        group.channels[group.channelCount++] = cs;
    }

    public void addFilterToChannel(FilterAction filter, ChannelAction channel) {
        LogUtils.info("RecordEngine add filter 0x%h to channel 0x%h", filter, channel);
        // Searched from topGroup, so the channel must already be reachable from the top group.
        ChannelStruct cs = findChannelStruct(channel, topGroup);
        if (cs == null) {
            LogUtils.error("RecordEngine can't search channelStruct, addFilter to channel 0x%h failed", channel);
            return;
        }
        if (cs.filterCount == maxFilters) {
            LogUtils.error("RecordEngine filters added channel 0x%h already up to max %d", channel, maxFilters);
            return;
        }
        cs.filters[cs.filterCount++] = filter;
    }

    public void addFilter(FilterAction filter) {
        LogUtils.info("RecordEngine add filter 0x%h to input", filter);
        if (filterCount == maxFilters) {
            LogUtils.error("RecordEngine filters added input already up to max %d", maxFilters);
            return;
        }
        // Input filters apply only to microphone frames in run, not to channels.
        filters[filterCount++] = filter;
    }

    public void addReceiver(ReceiverAction receiver) {
        LogUtils.info("RecordEngine add receiver 0x%h to input", receiver);
        if (receiverCount == maxReceivers) {
            LogUtils.error("RecordEngine receiver added input already up to max %d", maxReceivers);
            return;
        }
        // Id 1 marks input receivers and matches the from value 1 that run passes to receiveData.
        receiver.setupWithAudioController(1);
        receivers[receiverCount++] = receiver;
    }

    public void addOutputReceiver(ReceiverAction receiver) {
        LogUtils.info("RecordEngine add receiver 0x%h to output", receiver);
        addReceiverToGroup(receiver, topGroup);
    }

    public void addReceiverToGroup(ReceiverAction receiver, ChannelGroup group) {
        LogUtils.info("RecordEngine add receiver 0x%h to group 0x%h", receiver, group);
        // Group-wide receivers and filters live in the group's rootStruct, not in any channel
        // entry.
        ChannelStruct c = group.rootStruct;
        if (c.receiverCount == maxReceivers) {
            LogUtils.error("RecordEngine receiver added group 0x%h already up to max %d", group, maxReceivers);
            return;
        }
        // The top group's receivers get id 2 and other groups their hashCode; renderGroup passes
        // the same values as from.
        if (group == topGroup) {
            receiver.setupWithAudioController(2);
        } else {
            receiver.setupWithAudioController(group.hashCode());
        }
        c.receivers[c.receiverCount++] = receiver;
    }

    /**
     * Depth-first search that returns the first channel entry with the same reference; non-channel
     * entries recurse into their subGroup.
     */
    private ChannelStruct findChannelStruct(ChannelAction channel, ChannelGroup group) {
        for (int i = 0; i < group.channelCount; ++i) {
            if (group.channels[i] != null) {
                if (group.channels[i].type == ChannelType.TYPECHANNEL) {
                    if (group.channels[i].channel == channel) {
                        return group.channels[i];
                    }
                } else {
                    ChannelStruct cs = findChannelStruct(channel, group.channels[i].subGroup);
                    if (cs != null) {
                        return cs;
                    }
                }
            }
        }
        return null;
    }

    private AudioTrack createAudioTrack() {
        // Minimum size in bytes for 44.1 kHz 16-bit stereo; a zero or negative result is an error
        // code, so no track is made.
        minTrackBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        if (minTrackBufferSize <= 0) {
            return null;
        }

        // The rounded size gives the track more headroom than the platform minimum.
        trackBufferSize = roundUpBufferSize(minTrackBufferSize);

        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, trackBufferSize, AudioTrack.MODE_STREAM);

        // A track that did not reach STATE_INITIALIZED is not returned.
        if (track.getState() == AudioTrack.STATE_INITIALIZED) {
            return track;
        }

        return null;
    }

    @Override
    public void run() {
        // The ring buffer and recorder are built on this thread, before any track, so the recorder
        // can begin filling the buffer early.
        if (recordEnabled) {
            ringBuffer = new PcmConsumer(102400);
            audioRecorder = new AudioRecordThread();
            audioRecorder.setListener(listener);
            audioRecorder.start(ringBuffer);
            LogUtils.info("RecordEngine start audio record thread");
            audioRecorder.start();
        }
        if (playbackEnabled) {
            playTrack = createAudioTrack();
            if (null == playTrack) {
                // One retry in case the first construction failed.
                playTrack = createAudioTrack();
            }
            if (playTrack == null) {
                LogUtils.error("RecordEngine mAudioTrack is null");
                if (listener != null) {
                    listener.onRecordChannelHasBeenForbidden();
                }
            } else {
                LogUtils.info("RecordEngine play audio track");
                playTrack.play();
            }
        }
        // pcm监听都用一个track处理
        monitorTrack = createAudioTrack();
        if (null == monitorTrack) {
            monitorTrack = createAudioTrack();
        }
        if (monitorTrack == null) {
            LogUtils.error("RecordEngine mAudioTrackMonitor is null");
            if (listener != null) {
                listener.onRecordChannelHasBeenForbidden();
            }
        } else {
            LogUtils.info("RecordEngine mAudioTrackMonitor play audio track");
            monitorTrack.play();
        }
        short[] tinyMonitor = new short[frameSize * channelCount];// Tiny 扬声器观测缓存
        // Sized by the recorder's frame length. mixBuffer holds twice that, so fewer than
        // frameSize leftover samples plus one new read fit as long as a recorder frame is at least
        // frameSize samples.
        recordBufferSize = audioRecorder != null ? audioRecorder.getFrameSize() : 0;
        short[] tinyRecord = new short[recordBufferSize];
        short[] tinyFilter = new short[frameSize * channelCount];// Tiny过滤器
        // One mono frame, taken from mixBuffer for each processing step.
        short[] tinyReceiver = new short[frameSize]; // Tiny接收器
        mixBuffer = new short[recordBufferSize * 2];
        // 清楚tinyFilter
        clearSamples(tinyFilter);
        clearSamples(tinyMonitor);
        if (listener != null) {
            // Called once buffers and tracks are ready, just before the loop starts.
            listener.onInitFinish();
        }
        try {
            // 双通道录音时当前正在填充tinyFilter的哪一半
            int stereoHalf = 0;
            do {
                // Reading and discarding while paused keeps audio captured during the pause from
                // building up, and setting the flag releases the wait in pause().
                if (paused) {
                    pauseAcknowledged = true;
                    ringBuffer.read(tinyRecord, audioRecorder.getFrameSize());
                    sleep(1);
                } else {
                    // 获取录音
                    int forGet = ringBuffer.read(tinyRecord, audioRecorder.getFrameSize());
                    // e.g. pendingCount 1000 and forGet 2048 give 3048, so one frame is processed
                    // below and 1000 samples carry over.
                    System.arraycopy(tinyRecord, 0, mixBuffer, pendingCount, forGet);
                    pendingCount = forGet + pendingCount;
                    // 没有那么多的人声数据，线程sleep一段时间
                    if (pendingCount < frameSize) {
                        sleep(1);
                    } else {
                        //根据有多少数据跑多少次
                        while (pendingCount >= frameSize) {
                            // Takes the first frameSize samples and shifts the rest of mixBuffer
                            // left, so the next frame always starts at index 0.
                            consumeSamples(mixBuffer, tinyReceiver, frameSize);
                            pendingCount -= frameSize;
                            // With effects off, the frame that reaches the save receivers and the
                            // mix is all zeros, and the stereo-half logic is skipped.
                            if (!effectsEnabled) {
                                // clear 一下
                                clearSamples(tinyFilter);
                            } else if (!audioRecorder.isStereo()) {
                                // 单声道处理
                                //人声数据发送到VoiceAIMode接收器
                                for (int iR = 0; iR < receiverCount; ++iR) {
                                    if (receivers[iR].getReceiverMode() == ReceiverMode.VoiceAIMode) {
                                        receivers[iR].receiveData(frameSize, tinyReceiver, 1);
                                    }
                                }
                                // 1 means the current audio is mono in tinyReceiver; 0 means it is
                                // interleaved stereo in tinyFilter. Each filter converts to the
                                // layout it needs.
                                int monoSample = 1;//单音
                                for (int iF = 0; iF < filterCount; ++iF) {
                                    //最开始处理时单音状态
                                    if (FilterIODataType.MONO2STEREO == filters[iF].getFilterIOdataType()) {
                                        // This filter type reads mono from tinyReceiver and writes
                                        // tinyFilter, so stereo data is first reduced to its left
                                        // channel.
                                        if (monoSample == 0) {
                                            stereoToMono(tinyReceiver, tinyFilter, frameSize);
                                        }
                                        filters[iF].renderFilterData(frameSize, tinyReceiver, tinyFilter);

                                        //伪mono2stereo
                                        monoSample = 0;
                                    } else if (FilterIODataType.MONO2MONO == filters[iF].getFilterIOdataType()) {
                                        if (monoSample == 0) {
                                            stereoToMono(tinyReceiver, tinyFilter, frameSize);
                                        }
                                        filters[iF].renderFilterData(frameSize, tinyReceiver);
                                        //伪stereo2mono
                                        monoSample = 1;
                                    } else {
                                        //monoToStereo
                                        if (1 == monoSample) {
                                            // The remaining type works on stereo in place, so mono
                                            // data is first duplicated into both channels.
                                            monoToStereo(tinyReceiver, tinyFilter, frameSize);
                                        }
                                        filters[iF].renderFilterData(frameSize, tinyFilter);
                                        monoSample = 0;
                                    }
                                }

                                updateMicVolume(frameSize, tinyReceiver);
                                // Makes sure tinyFilter holds the final stereo frame before it is
                                // monitored, saved and mixed.
                                if (1 == monoSample) {
                                    monoToStereo(tinyReceiver, tinyFilter, frameSize);
                                }
                                //耳机模式且耳返开启时写入监听track
                                if (recordMode == RecordMode.HEADSETMODE && headsetMonitorEnabled && null != monitorTrack) {
                                    monitorTrack.write(tinyFilter, 0, tinyFilter.length);
                                }
                            } else {
                                //双通道声音，tinyFilter 一次录两次     先录左声道 在录右声道！
                                int nextHalf = stereoHalf + 1;
                                System.arraycopy(tinyReceiver, 0, tinyFilter, stereoHalf * frameSize, frameSize);//单音复制到双音中
                                if (nextHalf == 1) {
                                    updateMicVolume(frameSize, tinyReceiver);
                                    stereoHalf = nextHalf;
                                    continue;
                                }
                                stereoHalf = 0;
                            }

                            //VoiceSaveMode
                            for (int iR = 0; iR < receiverCount; ++iR) {
                                if (receivers[iR].getReceiverMode() == ReceiverMode.VoiceSaveMode) {
                                    receivers[iR].receiveData(frameSize, tinyFilter, 1);
                                }
                            }

                            // Runs once for each frame that reaches this point, so every second
                            // frame with a stereo recorder.
                            renderGroup(topGroup);//全部轨道的数据都放这里去模拟混录
                            //渲染每帧数据到AudioTrack中去
                            if (playTrack != null) {
                                // Writes the full interleaved frame of 4096 shorts from the top
                                // group.
                                playTrack.write(topGroup.groupBuffer, 0, channelCount * frameSize);
                            }
                        }
                    }
                }
            } while (!stopped);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on normal stop and on any exception. Each resource is closed in turn, and the
            // listener is told even if closing fails.
            LogUtils.info("RecordEngine setToStopped %b", stopped);
            try {
                //关闭播放器
                if (playTrack != null) {
                    playTrack.stop();
                    playTrack.release();
                    playTrack = null;
                }
                //关闭耳返
                if (monitorTrack != null) {
                    monitorTrack.stop();
                    monitorTrack.release();
                    monitorTrack = null;
                }
                //关闭录音机
                if (audioRecorder != null) {
                    LogUtils.info("RecordEngine destroy audio record thread");
                    audioRecorder.stopRecording();
                }
                //关闭ring buffer
                ringBuffer.release();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (listener != null) {
                    LogUtils.info("RecordEngine controller stop finish");
                    listener.onControllerStopFinished();
                }
            }
        }
    }

    private void renderGroup(ChannelGroup group) {
        //填充0 下次开始
        clearSamples(group.groupBuffer);
        for (int i = 0; i < group.channelCount; ++i) {
            ChannelStruct c = group.channels[i];
            // 如果是普通轨道
            if (c.type == ChannelType.TYPECHANNEL) {
                //remix 伴奏音轨，人声音轨等
                if (c.channel.getChannelPlaying()) {
                    clearSamples(channelBuffer);
                    if (c.channel.renderChannelData(frameSize, channelBuffer)) {
                        for (int iF = 0; iF < c.filterCount; ++iF) {
                            c.filters[iF].renderFilterData(frameSize, channelBuffer);
                        }
                    }
                    for (int iR = 0; iR < c.receiverCount; ++iR) {
                        c.receivers[iR].receiveData(frameSize, channelBuffer, 0);
                    }

                    //伪模拟混录到groupBuffer
                    mixSamples(group.groupBuffer, channelBuffer, frameSize * channelCount);
                }
            } else {//嵌套轨道，递归渲染
                // The subgroup clears and fills its own buffer in this call before it is added to
                // the parent.
                renderGroup(c.subGroup);
                mixSamples(group.groupBuffer, c.subGroup.groupBuffer, frameSize * channelCount);
            }
        }
        //group自身的滤波器
        ChannelStruct c = group.rootStruct;
        // Group filters run after all channels are mixed, then the receivers get the filtered
        // result.
        for (int iF = 0; iF < c.filterCount; ++iF) {
            c.filters[iF].renderFilterData(frameSize, group.groupBuffer);
        }
        //接收器
        for (int iR = 0; iR < c.receiverCount; ++iR) {
            if (group == topGroup) {
                c.receivers[iR].receiveData(frameSize, group.groupBuffer, 2);
            } else {
                //非topGroup
                c.receivers[iR].receiveData(frameSize, group.groupBuffer, group.hashCode());
            }
        }
    }

    private void clearSamples(short[] buf) {
        if (null != buf && buf.length > 0) {
            for (int i = 0; i < buf.length; i++) {
                buf[i] = 0;
            }
        }
    }

    //作用：实现单通道向双通道的转换
    //输入：单通道short数据，输出：双通道short数据
    private void monoToStereo(short[] tinyMono, short[] tinyStereo, int count) {
        // count is the number of mono samples; tinyStereo needs 2 × count, e.g. [a, b] becomes [a,
        // a, b, b].
        for (int i = 0, j = 0; j < count; ++j) {
            tinyStereo[i++] = tinyMono[j];
            tinyStereo[i++] = tinyMono[j];
        }
    }

    //作用：实现双通道向单通道的转换
    //输入：双通道short数据，输出：左声道的short数据
    private void stereoToMono(short[] tinyMono, short[] tinyStereo, int count) {
        // Fills the first array with every even (left) sample of the second, e.g. [L0, R0, L1, R1]
        // becomes [L0, L1].
        for (int i = 0, j = 0; i < count; ++i, ++j) {
            tinyMono[j] = tinyStereo[i << 1];
        }
    }

    //输入：src,输出dest,number
    private void consumeSamples(short[] src, short[] dest, int number) {
        System.arraycopy(src, 0, dest, 0, number);//copy from src to dest
        // Moves the remaining src.length − number samples to the front; the tail keeps old values,
        // which pendingCount excludes.
        System.arraycopy(src, number, src, 0, src.length - number);//now copy src to src
    }

    //目的：把src混录到dst，超出short范围时截断
    //dst数据为累加基准
    private void mixSamples(short[] dst, short[] src, int length) {
        int value = 0;
        for (int i = 0; i < length; ++i) {
            // Adding in int avoids wrap-around, e.g. 30000 + 10000 = 40000 is clipped to 32767
            // rather than wrapping to a negative value.
            value = 0 + dst[i] + src[i];
            if (value > Short.MAX_VALUE) {//32767
                value = Short.MAX_VALUE;
            }
            if (value < Short.MIN_VALUE) {//-32768
                value = Short.MIN_VALUE;
            }
            dst[i] = (short) value;
        }
    }

    private void updateMicVolume(int number, short[] tinyMono) {
        float sum = 0;
        //每4个采样取一个求平均音量
        float ratio = 1.0f;
        // Steps by channelCount × 2 = 4, so 2048 samples give 512 readings to average.
        for (int i = 0; i < number; i = i + channelCount * 2) {
            sum = sum + Math.abs(tinyMono[i]);
        }
        sum = sum / (number / (channelCount * 2));

        // Math.abs(−32768) is 32768, so the average can exceed Short.MAX_VALUE. Clamping keeps the
        // ratio in 0..1; e.g. an average of 16384 reports about 0.5.
        if (sum > Short.MAX_VALUE) {
            sum = Short.MAX_VALUE;
        }
        ratio = ratio * sum / Short.MAX_VALUE;
        if (listener != null) {
            listener.onAddMicVolume(ratio);
        }
    }

    public void setRecorderMuted(boolean muted) {
        if (audioRecorder != null) {
            // Has no effect until run has created the recorder.
            audioRecorder.requestReinit(muted);
        }
    }

    public boolean getMicVolumeEnabled() {
        return micVolumeEnabled;
    }

    public void setMicVolumeEnabled(boolean enable) {
        micVolumeEnabled = enable;
    }

    /**
     * 设置耳返
     */
    public void setHeadsetMonitorEnabled(boolean monitor) {
        headsetMonitorEnabled = monitor;
    }

    /**
     * TYPEGROUP marks a group's rootStruct and any entry whose subGroup is rendered recursively.
     */
    private enum ChannelType {
        TYPECHANNEL,
        TYPEGROUP
    }

    public enum RecordMode {
        SPEAKERMODE,
        HEADSETMODE
    }

    public interface ChannelAction {
        boolean getChannelPlaying();

        void setChannelPlaying(boolean playing);

        boolean renderChannelData(int number, short[] tiny);
    }

    public interface FilterAction {
        void renderFilterData(int number, short[] tiny);

        void renderFilterData(int number, short[] monoOrleft, short[] RightAndDes);

        FilterIODataType getFilterIOdataType();
    }

    public interface ReceiverAction {
        /**
         * from tells where the data comes from: 0 for a channel, 1 for input, 2 for the top group,
         * or another group's hashCode.
         */
        void receiveData(int number, short[] tiny, int from);

        ReceiverMode getReceiverMode();

        void setupWithAudioController(int id);

        void tearDown(int id);
    }

    public enum ReceiverMode {
        VoiceSaveMode,
        VoiceAIMode,
        Default
    }

    public enum FilterIODataType {
        MONO2MONO,
        MONO2STEREO,
        STEREO2STEREO
    }

    /**
     * One entry in a group: a channel with its own filters and receivers, or, for a group's root,
     * the group-wide filters and receivers, each array capped by the controller's limits.
     */
    private class ChannelStruct {
        private ChannelType type;

        private ChannelAction channel;

        private ChannelGroup subGroup;

        private int filterCount;

        private int receiverCount;

        private FilterAction[] filters = new FilterAction[maxFilters];

        private ReceiverAction[] receivers = new ReceiverAction[maxReceivers];

        public ChannelStruct(ChannelType ty, ChannelAction ch) {
            type = ty;
            channel = ch;
        }
    }

    /**
     * A node in the mixing tree. It holds up to four entries, its root's filters and receivers,
     * and groupBuffer with the mixed stereo frame of its last render. As an inner class, its sizes
     * come from the owning controller.
     */
    public class ChannelGroup {

        private int channelCount;

        ChannelStruct rootStruct = new ChannelStruct(ChannelType.TYPEGROUP, null);

        private ChannelStruct[] channels = new ChannelStruct[maxGroupChannels];

        private short[] groupBuffer = new short[AudioController.this.channelCount * frameSize];

        public ChannelGroup() {
        }
    }
}
