/*
 * Checks mono microphone blocks with a native whiff-mic detector and calls the controller
 * listener's onRecordChannelWhiffMic when the detector returns 1. The audio is only copied for
 * inspection and never changed. Detection runs only while the enabled flag is true.
 */
package com.dorvinia.lizhifm.record.audiomixerclient.modules;

import com.dorvinia.lizhifm.liveutilities.JNIWhiffmicDetection;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class WhiffMicFilter implements AudioController.FilterAction{
	private AudioController controller = null;
	JNIWhiffmicDetection detector;
	private boolean enabled = false;
	
	private short[] buffer = null;
	
	
    public WhiffMicFilter(final AudioController controller, int nSamplePerFrame) {
        LogUtils.info("WhiffMicFilter init !");
        this.controller = controller;
    	detector = new JNIWhiffmicDetection();
    	detector.init(nSamplePerFrame);
    	buffer = new short[nSamplePerFrame];
    }

    public void renderFilterData(int nSamples, short[] pcmData, short[] musicData) {
    	
    }


    public void renderFilterData(int nSamples, short[] pcmData) 
    {
    	if(enabled && detector != null)
    	{   
    		// This copies the first nSamplePerFrame values regardless of nSamples, so pcmData must
    		// hold at least that many.
    		System.arraycopy(pcmData, 0, buffer, 0, buffer.length);	
    		if ( 1 == detector.process(buffer, buffer.length))
    		{
				if(controller.listener != null)
				{
					// The callback runs directly on the rendering thread and is not posted to the
					// main handler.
					controller.listener.onRecordChannelWhiffMic();
				}
    		}
		}
    }

    public AudioController.FilterIODataType getFilterIOdataType() 
    {
        return AudioController.FilterIODataType.MONO2MONO;
    }


    public void release()
    {
    	LogUtils.info("WhiffMicFilter release !");
    	if (detector != null)
    	{
    		detector.release();
    		detector = null;
    	}
    }
}
