/*
 * Runs a background loop that takes 2048-sample blocks of PCM from a ring buffer filled by
 * writePcm. While music is on, it AAC-encodes each block, appends the bytes to a random-access
 * file and updates the shared savedDuration from the file size. Other threads steer it only
 * through volatile flags. Setting channelSaveOn false truncates and closes the file once and
 * reports completion, musicOn gates encoding, and stopped ends the loop. The encoder is created at
 * the start of run and destroyed in its finally block, so it lives as long as the loop.
 */
package com.dorvinia.lizhifm.socialcontact;

import com.dorvinia.lizhifm.livebroadcast.AudioRingBuffer;
import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.SampleBufferUtils;
import com.dorvinia.lizhifm.record.recordutilities.JNIAACEncode;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class SocialContactChannelSaveThread extends Thread
{
    /**
     * Holds the byte length of one encoded chunk written to the file; one is appended to frames
     * for each non-empty encode.
     */
    public class Frame
    {
        int size = 0;
    }

    public interface SocialContactChannelSaveListener
    {
        void onChannelSaveFinished();

        void onChannelFileLostError();
    }

    /**
     * Static, so every instance shares and overwrites one duration value, in milliseconds, derived
     * from the file length at the fixed bit rate.
     */
    public static long savedDuration = 0;
    public SocialContactChannelSaveThread()
    {
        LogUtils.debug("SocialContactChannelSave", "SocialContactChannelSave !");
    }

    private SocialContactVoiceListener voiceListener;

    public void setVoiceListener(SocialContactVoiceListener listener)
    {
        LogUtils.debug("SocialContactChannelSave setRecordListener listener = " + listener);
        voiceListener = listener;
    }

    public void setChannelSave(boolean isOn)
    {
        LogUtils.debug("SocialContactChannelSave setChannelSave isOn = " + isOn);
        channelSaveOn = isOn;
    }

    public void setMusicOn(boolean isOn)
    {
        LogUtils.debug("SocialContactChannelSave setMusicOn isOn = " + isOn);
        musicOn = isOn;
    }

    /**
     * Producer side: samples go into the ring buffer, and the loop on run's thread consumes them
     * in DATA_SIZE blocks.
     */
    public void writePcm(short[] data, int length)
    {
        if(ringBuffer != null)
        {
            ringBuffer.write(data, length);
        }
    }

    public void setSaveEnabled(boolean saveEnabled)
    {
        this.saveEnabled = saveEnabled;
    }


    /**
     * 录制结束
     */
    public void requestStop()
    {
        // Only sets the flag; the loop sees it after finishing its current pass, so up to one more
        // block may be encoded, or one 2 ms sleep finished, before run returns.
        this.stopped = true;
    }


    /**
     * 录制线程 开始录制
     */
    @Override
    public void run()
    {
        LogUtils.debug("SocialContactChannelSave is running ");
        encoder = new JNIAACEncode();
        int[] ret = new int[1];
        // init returns the native handle and writes the encoder's buffer size into ret[0], an
        // out-parameter array of length one.
        encoderHandle = encoder.init(NumChannel, SampleRate, BitRate, ret);
        encoderBufferSize = ret[0];
        // Not reset here, so a requestStop() call made before run() starts still ends the loop.
        long startTime = System.currentTimeMillis();
        try
        {
            final short[] mPcm = new short[DATA_SIZE];
            final short[] mixPcm = new short[DATA_SIZE];
            while (true)
            {
                // Until both a file and a ring buffer exist, each pass only sleeps 2 ms and checks
                // for stop.
                if(file != null && ringBuffer != null)
                {
                    // A save-off request cuts any bytes past the write position, closes and drops
                    // the file and notifies the listener. It then re-arms channelSaveOn, so
                    // completion fires once per request. With file null afterwards, the loop falls
                    // back to sleeping.
                    if(!channelSaveOn)
                    {
                        if(file.length() > file.getFilePointer())
                        {
                            file.setLength(file.getFilePointer());
                        }

                        file.close();
                        file = null;
                        if(voiceListener != null)
                        {
                            LogUtils.debug("SocialContactChannelSave onChannelSaveFinished ! ");
                            voiceListener.onSongSaveFinish();
                        }
                        channelSaveOn = true;
                    }

                    // Strictly greater: with exactly 2048 samples available the loop still sleeps.
                    // While music is off nothing is read, so incoming samples stay in the buffer.
                    if(ringBuffer.available() > DATA_SIZE && musicOn)
                    {
                        // mixPcm is zeroed first so the unity-gain mix holds only this block
                        // rather than adding onto the previous one.
                        SampleBufferUtils.clearBuffer(mixPcm);
                        ringBuffer.read(mPcm, DATA_SIZE);
                        SampleBufferUtils.mixWithGain(mixPcm, mPcm, 1.0F, DATA_SIZE);
                        if (encoder != null)
                        {
                            byte[] encoded = encoder.encode(encoderHandle, mixPcm, DATA_SIZE);
                            // The encoder can return an empty array; only non-empty output is
                            // written and recorded as a Frame.
                            if (encoded.length != 0 && file != null)
                            {
                                file.write(encoded, 0, encoded.length);
                                Frame frame = new Frame();
                                frame.size = encoded.length;
                                frames.add(frame);
                            }
                        }
                        try
                        {
                            if (file != null)
                            {
                                // Duration in ms = bytes × 8 / bit rate × 1000. For example, 16000
                                // bytes × 8 = 128000 bits, which at 128000 bit/s is 1 s, giving
                                // 1000.
                                savedDuration = (long) ((1.0 * file.length() * BITS_PER_BYTE / BitRate) * 1000.0);
                            }
                        }
                        catch (Exception e)
                        {
                            LogUtils.error(e, "write error");
                            voiceListener.onSongSaveError();
                            break;
                        }
                    }
                    else
                    {
                        sleep(2);
                    }
                }
                else
                {
                    sleep(2);
                }
                if(stopped)
                {
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // An I/O error or an interrupted sleep lands here; the listener gets the save error
            // and the thread ends.
            e.printStackTrace();
            LogUtils.debug("SocialContactChannelSave thread Exception time = " + (System.currentTimeMillis() - startTime));
            LogUtils.debug("SocialContactChannelSave thread write error");
            if (voiceListener != null)
            {
                voiceListener.onSongSaveError();
            }
        }
        finally
        {
            // Runs on every exit from the loop, including stop and errors, releasing the native
            // encoder handle.
            encoder.destroy(encoderHandle);
            LogUtils.debug("SocialContactChannelSave finished finally ");
        }
    }


    private long encoderHandle;
    private RandomAccessFile file = null;
    private JNIAACEncode encoder = null;

    private int SampleRate = 44100;
    private int NumChannel = 2;
    private int BitRate = 128000;

    private final int BITS_PER_BYTE = 8;
    /**
     * Block size in samples for each read, mix and encode step, and the threshold the ring buffer
     * must exceed.
     */
    private final int DATA_SIZE = 2048;

    private int encoderBufferSize = 0;
    private List<Frame> frames = new ArrayList<Frame>();

    private volatile boolean stopped = false;
    private volatile boolean musicOn = false;
    private volatile boolean channelSaveOn = true;
    private volatile boolean saveEnabled = true;

    /**
     * Created with the object, so writePcm can buffer samples before run starts.
     */
    private AudioRingBuffer ringBuffer = new AudioRingBuffer(204800);
}
