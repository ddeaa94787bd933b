/*
 * Adds reverb to stereo blocks through a native sound console that starts on the Default type.
 * setReverbType only records a change, and the next render call applies it, so the native type
 * switches on the thread that processes audio. Reverb parameters, by contrast, are passed on at
 * once.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole.LZSoundConsoleType;

public class ReverbFilter implements AudioController.FilterAction
{
    private LZSoundConsole soundConsole = null;
    
    private LZSoundConsoleType reverbType;
    
    private boolean reverbChanged;
    
    public ReverbFilter(int sampleRate, int channelCount, int blockLength)
    {
    	LogUtils.info("SoundConsoleFilter SoundConsoleFilter !");
    	soundConsole = new LZSoundConsole();
    	soundConsole.init(sampleRate, channelCount, blockLength);
    	soundConsole.setType(LZSoundConsoleType.Default);
    	reverbType = LZSoundConsoleType.Default;
    }
    
    public void setReverbType(LZSoundConsoleType type)
    {
    	// Setting the current type again leaves the pending flag untouched, so it causes no native
    	// type switch.
    	if (reverbType != type)
    	{
    		reverbType = type;
    		reverbChanged = true;
    	}
    }
    
    public void setReverbParams(float[] reverbPara)
    {
    	LogUtils.info("SoundConsoleFilter setReverbPara reverbPara.length = " + reverbPara.length);
        if (soundConsole != null)
        {
        	soundConsole.setReverbParams(reverbPara);
        }
    }

	@Override
	public void renderFilterData(int nSamples, short[] pcmBuf,
			short[] musicBuf) {
		
	}

	@Override
	public void renderFilterData(int nSamples, short[] pcmBuf) 
	{


		// The pending type is applied before processing, so the block in hand already uses the new
		// type.
		if(reverbChanged  && soundConsole != null)
		{
			soundConsole.setType(reverbType);
			reverbChanged = false;
		}
    	if (soundConsole != null)
    	{
    		// The whole array length is passed rather than nSamples, so pcmBuf must be sized to
    		// exactly one block.
    		soundConsole.process(pcmBuf, pcmBuf.length);
    	}
	}

	@Override
	public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.STEREO2STEREO;
	}

	public void release() 
	{
		LogUtils.info("SoundConsoleFilter release !");
		if (soundConsole != null)
		{
			soundConsole.release();
			soundConsole = null;
		}
	}

}
