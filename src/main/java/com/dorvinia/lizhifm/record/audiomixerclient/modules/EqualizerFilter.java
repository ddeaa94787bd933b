/*
 * Applies a native equalizer in place to mono blocks, feeding it fixed 512-sample frames copied
 * through a scratch array. setEqualizerParams sends a new band set to style slot 0. release frees
 * the native instance and nulls it, so later calls do nothing.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.liveutilities.JNIEqualizer;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class EqualizerFilter implements AudioController.FilterAction
{
    private int frameSize = 512;

    private JNIEqualizer equalizer = null;
    private long equalizerHandle;

    public EqualizerFilter(int channelCount)
    {
        equalizer = new JNIEqualizer();
        equalizerHandle = equalizer.init(channelCount,
                                         512,
                                         4, null);
        LogUtils.info("RecordEngine mEqualizer 0x%h and mEqualizerHandle %d",
                equalizer,
                equalizerHandle);
    }

    public void setEqualizerParams(float[] eqPara)
    {
        LogUtils.info("RecordEngine setEqualizerPara eqPara.length = " + eqPara.length);
        if (equalizer != null)
        {
            equalizer.setStyle(equalizerHandle, 0, eqPara);
        }
    }

    public void renderFilterData(int nSamples, short[] pcmData, short[] musicData)
    {
    }

    public void renderFilterData(int nSamples, short[] pcmData)
    {
        if (equalizer != null)
        {
            // A new scratch array is allocated on every call, and its length is what gets copied
            // and processed, so it must equal frameSize.
            short[] buf = new short[frameSize];

            // Only whole frames are processed: with nSamples = 1100 the loop runs twice over 1024
            // samples and leaves the last 76 as they came.
            for (int i = 0; i < nSamples / frameSize; i++)
            {
                System.arraycopy(pcmData, i * frameSize, buf, 0, buf.length);
                equalizer.process(equalizerHandle, buf, buf.length);
                System.arraycopy(buf, 0, pcmData, i * frameSize, buf.length);
            }
        }

    }

    public AudioController.FilterIODataType getFilterIOdataType()
    {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void release()
    {
        LogUtils.info("RecordEngine mEqualizer release");
        if (equalizer != null)
        {
            equalizer.release(equalizerHandle);
            equalizer = null;
        }

    }
}
