/*
 * Plays a decoded effect file into the mix. openMusic builds an FFmpeg decoder for the file, and
 * renderChannelData pulls and scales one block per call while counting the blocks played. When a
 * read returns nothing, the channel marks itself finished and posts one finished callback to the
 * main thread. restoreAfterRecover seeks the decoder to match an already recorded position. Every
 * method that touches the decoder is synchronized, so it cannot be swapped or destroyed during a
 * read.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;

public class EffectPlayChannel implements AudioController.ChannelAction
{
    private AudioController controller = null;
    
    /**
     * Counts the blocks read since the last openMusic; restoreAfterRecover overwrites it with the
     * recorded block count.
     */
    public int playedBlocks = 0;
    
    //music pcm data
    private String musicPath = null;
    private JNIFFmpegDecoder decoder = null;
    private long decoderHandle = 0;
    private JNIFFmpegDecoder.AudioType audioType;
    /**
     * Set on the first failed read so the finished callback is posted at most once per opened
     * file; openMusic clears it again.
     */
    private boolean finished = false;
    
    private boolean playing = false;

    public EffectPlayChannel(AudioController controller)
    {
        this.controller = controller;
    }

    public boolean getChannelPlaying()
    {
        return playing;
    }

    public void setChannelPlaying(boolean playing)
    {
        this.playing = playing;
    }

    public synchronized boolean renderChannelData(int nSampleLen, short[] pcmBuf)
    {
        boolean bRet = false;

        if(null != decoder && !finished)
        {
            // This requests nSampleLen * 2 values, so pcmBuf must hold at least twice nSampleLen,
            // and any result of zero or less ends playback.
            if(decoder.readFFSamples(decoderHandle, pcmBuf, nSampleLen * 2)>0)
            {
                ++playedBlocks;
                applyVolume(pcmBuf, nSampleLen * 2);
                bRet = true;
            }
            else
            {
                finished = true;
                if (controller.listener != null)
                {
                	ThreadUtils.MainHandler.post(new Runnable()
					{
						
						@Override
						public void run()
						{
							controller.listener.onEffectPlayFinished();
							
						}
					});
                }
            }
        }

        return bRet;
    }

    private void applyVolume(short[] pcmBuf, int nSampleLen)
    {
        // Example: a value of 10000 becomes 6000 normally and 3000 in speaker mode with effects
        // enabled, and the cast truncates toward zero.
        float fVolScale = 0.6f;
        if(controller.recordMode == AudioController.RecordMode.SPEAKERMODE && controller.effectsEnabled)
        {
            fVolScale = 0.3f;
        }

        if(fVolScale != 1.0f)
        {
            for(int i=0 ; i<nSampleLen ; ++i)
            {
                pcmBuf[i] = (short)(pcmBuf[i]*fVolScale);
            }
        }
    }

    public synchronized void openMusic(String musicPath, JNIFFmpegDecoder.AudioType audioType) {
        // The old decoder is destroyed before the path is checked, so an empty path or a missing
        // file leaves no decoder and renderChannelData returns false.
        if(null != decoder) {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
        }
        if(StringUtils2.isEmpty(musicPath))
        {
            LogUtils.error("RecordEngine effect path is null or empty!");
        }
        else
        {
        	if (new File(musicPath).exists())
        	{
        		decoder = new JNIFFmpegDecoder();
                decoder.setListener(controller.listener);
                decoderHandle = decoder.initdecoder(musicPath, 4096, audioType);
                LogUtils.info("RecordEngine init decode handle %d for music path %s",
                		decoderHandle,
                             musicPath);
                this.musicPath = musicPath;
                this.audioType = audioType;
                playedBlocks = 0;
                finished = false;
            }
        }
    }

    // seeks the decoder to the position where the recording resumes
    public synchronized void restoreAfterRecover(int recordedBlocks, long recordPassedMs, long clipTimeMs)
    {
        LogUtils.info("RecordEngine resetMusicStateAfterRecover");
        if(null != decoder) {
            if (recordedBlocks < 0) {
                recordedBlocks = 0;
            }
            // Example at 44100 Hz stereo with 10 blocks: 44100*4096/44100 = 4096, times 2 and
            // halved stays 4096, and times 10 gives 40960. Then clipTimeMs adds twice its value
            // and a recordPassedMs of 1000 adds 88200.
            long alreadyPassedSample = (decoder.getFFSampleRate(decoderHandle)*4096/
                    44100*decoder.getNumChannels(decoderHandle)/2*recordedBlocks)
                    +clipTimeMs*2+recordPassedMs*decoder.getFFSampleRate(decoderHandle)*decoder.getNumChannels(decoderHandle)/1000;
            LogUtils.info("RecordEngine seek music to sample %d", alreadyPassedSample);
            decoder.skipSamples(decoderHandle, alreadyPassedSample);
            playedBlocks = recordedBlocks;
        }
    }

    public synchronized void release()
    {
        if(null != decoder)
        {
            decoder.decoderDestroy(decoderHandle);
            decoder = null;
        }
    }
}
