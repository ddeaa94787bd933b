/*
 * Shifts the pitch of mono blocks in place through a native rubberband instance set up for a given
 * sample rate and block length. setPitch forwards the new value straight to that instance. After
 * release the wrapper is nulled, so setPitch and rendering both do nothing.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.liveutilities.JNIRubberband;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class PitchFilter implements AudioController.FilterAction
{
    private JNIRubberband rubberband;
    private long handle;
    
    public PitchFilter(int sampleRate, int blockLength)
    {
    	LogUtils.debug("SoundTouchFilter SoundTouchFilter !");
    	rubberband = new JNIRubberband();
    	handle = rubberband.init(sampleRate, blockLength, 6.0f, 1.0f);
    }
    
    public void setPitch(int pitch)
    {
    	LogUtils.debug("SoundTouchFilter setPitchSemiTones pitch = %d", pitch);
    	if (rubberband != null)
    	{
    		rubberband.setPitch(handle, pitch);
    	}
    }
    
    public void renderFilterData(int nSamples, short[] pcmBuf, short[] musicBuf)
    {
    }
    
    public void renderFilterData(int nSamples, short[] pcmBuf)
    {
    	if (rubberband != null)
    	{

    		// Processes nSamples values of pcmBuf and writes the result back into the same array.
    		rubberband.proc(handle, pcmBuf, nSamples);
    	}
    }
    
    public AudioController.FilterIODataType getFilterIOdataType()
    {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void release()
    {
    	LogUtils.info("SoundTouchFilter release !");
    	if (rubberband != null)
    	{
    		rubberband.release(handle);
    		rubberband = null;
    	}
    }
}
