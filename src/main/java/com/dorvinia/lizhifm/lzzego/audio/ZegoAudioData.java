/*
 * Connects the audio SDK's pre-processing, auxiliary-input and recording callbacks to one
 * ZegoDataProListener. onAudioPrep decodes each captured frame from little-endian 16-bit bytes
 * into shorts, passes them to the listener, and writes them into a new direct buffer.
 * onAuxCallback takes one frame of shorts from the listener. It also attaches at most one sync
 * payload that addSynchroInfo queued. onAudioRecord sends recorded audio by index either to a
 * local mix callback or to a remote path that also fills the static remoteBuffer. All instances
 * share the static buffers and flags, and each constructor call replaces both ring buffers.
 */
package com.dorvinia.lizhifm.lzzego.audio;

import android.util.Log;

import com.dorvinia.lizhifm.lzzego.listener.ZegoDataProListener;
import com.dorvinia.lizhifm.livebroadcast.AudioRingBuffer;
import com.zego.zegoaudioroom.ZegoAudioLiveRecordDelegate;
import com.zego.zegoaudioroom.ZegoAudioPrepDelegate2;
import com.zego.zegoavkit2.audioaux.IZegoAudioAuxCallbackEx;
import com.zego.zegoavkit2.entities.AuxDataEx;
import com.zego.zegoliveroom.entity.ZegoAudioFrame;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * 增加对外说话的处理类
 *
 */

public class ZegoAudioData implements ZegoAudioLiveRecordDelegate, ZegoAudioPrepDelegate2, IZegoAudioAuxCallbackEx {
    public static AudioRingBuffer localBuffer = null;   //声音写入buffer
    public static AudioRingBuffer remoteBuffer = null;   //声音写入buffer
    private ZegoDataProListener listener = null;        //对外数据回传的接口
    /**
     * Public static flag shared by all instances; it starts true, and onAudioRecord sets it to
     * true again once more than three remote frames have been written.
     */
    public static boolean ready = true; 
    private int sampleRate = 44100;         //默认的参数
    private int channelCount = 2;           //默认的参数
    /**
     * Samples per auxiliary frame. At the two channels and 44100 Hz that onAuxCallback reports,
     * 882 interleaved samples are 441 sample frames (10 ms) and 1764 bytes.
     */
    private int frameSize = 882;            //这里的帧长
    /**
     * Reused on every auxiliary callback and never cleared, so if the listener leaves it
     * untouched, the previous frame's samples are sent again.
     */
    private short[] playBuffer = new short[frameSize];  //每次取得数据量大小
    /**
     * Static, so once any instance sees index 1, the gate in onAudioRecord stays open for every
     * instance until a constructor resets it.
     */
    private static boolean started = false;             //是否已经开始了数据
    /**
     * Holds byte[] entries in arrival order; onAuxCallback takes at most one per call.
     */
    private LinkedList syncInfoQueue = new LinkedList();  //用来记录用户的同步信息
    public static int remoteFrameCount = 0;
    public ZegoAudioData() {
        Log.d("ZegoEngineData", " LiveBroadcastZegoData !");
        // Each construction replaces both shared ring buffers and resets started, but it leaves
        // remoteFrameCount and ready as they were.
        localBuffer = new AudioRingBuffer(204800);
        remoteBuffer = new AudioRingBuffer(204800);
        started = false;
    }

    //给接口
    public void setZegoDataProListener(ZegoDataProListener m_l) {
        Log.d("ZegoEngineData", " setZegoDataProListner listner = " + m_l);
        this.listener = m_l;
    }

    /**
     * 本地声音数据交给监听者处理后，重新写入新的帧
     */
    @Override
    public ZegoAudioFrame onAudioPrep(ZegoAudioFrame zegoAudioFrame) {

        ZegoAudioFrame outAudioFrame = new ZegoAudioFrame();
        outAudioFrame.frameType = zegoAudioFrame.frameType;
        outAudioFrame.samples = zegoAudioFrame.samples;
        outAudioFrame.bytesPerSample = zegoAudioFrame.bytesPerSample;
        outAudioFrame.channels = zegoAudioFrame.channels;
        outAudioFrame.sampleRate = zegoAudioFrame.sampleRate;
        // The timestamp is the current wall-clock time in milliseconds, not the incoming frame's
        // timestamp.
        outAudioFrame.timeStamp = System.currentTimeMillis();
        outAudioFrame.configLen = zegoAudioFrame.configLen;
        outAudioFrame.bufLen = zegoAudioFrame.bufLen;
        outAudioFrame.buffer = ByteBuffer.allocateDirect(outAudioFrame.bufLen);
        byte[] buffer = new byte[zegoAudioFrame.bufLen];
        // Reads bufLen bytes from the incoming buffer's position and advances that position; if
        // fewer bytes remain, BufferUnderflowException is thrown.
        zegoAudioFrame.buffer.get(buffer);
        // An odd bufLen drops the last byte; for example, 1765 bytes give 882 samples.
        short sData[] = new short[buffer.length / 2];
        for (int i = 0; i < sData.length; i++) {
            // Little-endian decode: bytes 0x34, 0x12 give 0x1234, and bytes 0x00, 0xFF give
            // 0xFF00, which the short cast turns into -256.
            sData[i] = (short) (buffer[i * 2] & 0x00FF);
            sData[i] += (short) ((buffer[i * 2 + 1] & 0x00FF) << 8);
        }
        if (listener != null) {
            listener.zegoLocalVoicePro(sData, sData.length);        //把混音之前的本地数据，返回
        }
        // Runs after the listener call, so any changes the listener makes to sData in place are
        // what goes into the outgoing frame.
        for (int i = 0; i < sData.length; i++) {
            outAudioFrame.buffer.put((byte) (sData[i] & 0xFF));
            outAudioFrame.buffer.put((byte) (sData[i] >> 8 & 0xFF));
        }
        return outAudioFrame;
    }

    /**
     * 同步数据，存放到队列中
     */
    public void addSynchroInfo(byte[] info) {
        Log.d("ZegoEngineData", " sendSynchroInfo size = " + syncInfoQueue.size());
        if (syncInfoQueue != null) {
            syncInfoQueue.add(info);
        }
    }

    /**
     * 辅助音频回调：取监听者提供的数据，并带上队列中的同步信息
     */
    @Override
    public AuxDataEx onAuxCallback() {
        Log.d("ZegoEngineData", " onAuxCallback !");

        AuxDataEx auxData = new AuxDataEx();
        auxData.auxDataBuf = ByteBuffer.allocateDirect(frameSize * 2);    //实际传进来的数据长度
        auxData.auxDataBufLen = frameSize * 2;

        // Java zero-fills the array, so with no listener the auxiliary frame is silence.
        byte[] input_bytearray = new byte[auxData.auxDataBufLen];
        //有数据回调，则取回调的数据
        if (listener != null) {
            listener.zegoAudioPro(playBuffer, playBuffer.length);
            for (int i = 0; i < playBuffer.length; i++) {
                input_bytearray[i * 2] = (byte) (playBuffer[i] & 0xFF);
                input_bytearray[i * 2 + 1] = (byte) (playBuffer[i] >> 8 & 0xFF);
            }
        }

        auxData.auxDataBuf.put(input_bytearray);    //添加外说的语音数据
        auxData.channelCount = 2;
        auxData.sampleRate = 44100;

        // When several entries are queued, they go out one per callback, oldest first.
        if (!syncInfoQueue.isEmpty()) {
            //取其中一个信息
            byte[] info = (byte[]) syncInfoQueue.getFirst();
            syncInfoQueue.removeFirst();
            Log.d("ZegoEngineData", " onAuxCallback info.length = " + info.length);
            auxData.mediaSideInfoBuf = ByteBuffer.allocateDirect(info.length);
            auxData.mediaSideInfoBuf.put(info);
            auxData.mediaSideInfoBufLen = info.length;
            auxData.packet = false;
        }
        return auxData;
    }

    /**
     * 回调录制的数据
     */
    @Override
    public void onAudioRecord(byte[] data, int length, int sampleRate/*原始采样率*/, int channelCount,int index) {
        //如果索引是一个的话，就做
        if (started || index == 1) {
            // Frames of any index that arrive before the first index-1 frame are dropped.
            started = true;
            short sData[] = new short[data.length / 2];
            for (int i = 0; i < sData.length; i++) {
                sData[i] = (short) (data[i * 2] & 0x00FF);
                sData[i] += (short) ((data[i * 2 + 1] & 0x00FF) << 8);
            }
            // Index 1 goes to the mix callback and index 2 to the remote path; frames with any
            // other index are decoded and then ignored.
            if (index == 1){
                if (listener != null) {
                    listener.zegoVoiceMix(sData, sData.length);        //本地语音数据返回入对
                }
            }else if (index == 2){
                // When remoteBuffer is null, neither the listener nor the buffer receives remote
                // audio.
                if(remoteBuffer != null) {
                    if (listener != null) {
                        listener.zegoRemoteVoicePro(sData, sData.length);        //远端语音数据返回
                    }
                    remoteBuffer.write(sData, sData.length);
                    // The post-increment compares the old count: frames seen at counts 0, 1 and 2
                    // leave ready alone, and from the fourth frame on (old count 3) every frame
                    // sets it.
                    if(remoteFrameCount++>=3){
                        ready = true;
                    }
                }
            }
        }
    }

}
