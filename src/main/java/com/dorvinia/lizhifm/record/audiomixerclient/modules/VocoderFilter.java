/*
 * Changes the timbre of mono blocks with one of two native back ends, chosen by the current
 * vocoder type. Defalt passes audio through, and the women and man types run an equalizer whose
 * preset is rebuilt on a style change. Every other type runs the channel vocoder with the stored
 * style name and strength. Setters only record values and raise change flags, and the render
 * method applies pending changes before processing, so native state changes on the audio thread.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.liveutilities.JNIChannelVocoder;
import com.dorvinia.lizhifm.liveutilities.JNIEqualizer;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;

public class VocoderFilter implements AudioController.FilterAction
{
    private JNIChannelVocoder vocoder;
    private long vocoderHandle;

    private JNIEqualizer equalizer;
    private long equalizerHandle;
    private int frameSize = 512;
    private int sampleRate = 0;

    private JNIChannelVocoder.VocoderType vocoderType;
    private String styleName;
    private float strength;
    private boolean styleChanged = false;
    private boolean strengthChanged = false;

    public VocoderFilter(int sampleRate)
    {
        this.sampleRate = sampleRate;

        vocoder = new JNIChannelVocoder();
        vocoderHandle = vocoder.init();

        equalizer = new JNIEqualizer();
        equalizerHandle = equalizer.init(this.sampleRate,
                                         frameSize,
                                         1, null);

        // vocoderType is still null here, so this call always raises styleChanged, with a null
        // style name.
        setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, styleName);
    }

    public void setVocoderStyle(JNIChannelVocoder.VocoderType type, String name)
    {
        // Only the type is compared, so a call with the same type but a different name is ignored.
        if (vocoderType != type)
        {
            vocoderType = type;
            styleName = name;
            styleChanged = true;
        }
    }

    public void setStrength(float value)
    {
        // strength starts at 0, so setting 0 before any other value raises no flag and sends
        // nothing to the vocoder.
        if (strength != value)
        {
            strength = value;
            strengthChanged = true;
        }
    }

    public void renderFilterData(int nSamples, short[] recordBuf, short[] musicBuf)
    {
    }

    public void renderFilterData(int nSamples, short[] recordBuf)
    {
        if (vocoderType == JNIChannelVocoder.VocoderType.Defalt)
        {
            // While the type is Defalt, style and strength changes stay pending.
            return;
        }

        if (vocoderType == JNIChannelVocoder.VocoderType.women ||
            vocoderType == JNIChannelVocoder.VocoderType.man)
        {
            if (styleChanged)
            {
                equalizer.release(equalizerHandle);
                // The preset index is the enum ordinal minus 21, so it depends on the declaration
                // order of VocoderType.
                equalizerHandle = equalizer.init(sampleRate,
                                                 frameSize,
                                                 vocoderType.ordinal() - 21, null);
                styleChanged = false;
            }
            if (equalizer != null)
            {
                short[] buf = new short[frameSize];
                // As in the plain equalizer, only whole 512-sample frames are processed and any
                // remainder is left untouched.
                for (int i=0;i<nSamples/frameSize;i++)
                {
                    System.arraycopy(recordBuf, i*frameSize, buf, 0, buf.length);
                    equalizer.process(equalizerHandle, buf, buf.length);
                    System.arraycopy(buf, 0 , recordBuf, i*frameSize, buf.length);
                }
            }
        }
        else
        {
            if (styleChanged)
            {
                if (vocoder != null)
                {
                    vocoder.setStyle(vocoderHandle, vocoderType, styleName);
                }
                styleChanged = false;
            }
            // Strength is only pushed on the vocoder path, so a change made while an equalizer
            // type is active waits until a vocoder type is used.
            if (strengthChanged)
            {
                if (vocoder != null)
                {
                    vocoder.setStrength(vocoderHandle, strength);
                }
                strengthChanged = false;
            }

            if (vocoder != null)
            {
                vocoder.process(vocoderHandle, recordBuf, nSamples);
            }
        }
    }

    public AudioController.FilterIODataType getFilterIOdataType()
    {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void release()
    {
        if (vocoder != null)
        {
            vocoder.release(vocoderHandle);
            vocoder = null;
        }
        if (equalizer != null)
        {
            equalizer.release(equalizerHandle);
            equalizer = null;
        }
    }
}
