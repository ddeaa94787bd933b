/*
 * Holds audio-engine settings as shared static fields, filled from JSON strings. initParameters
 * reads the three filter arrays, both volumes and the earMonitor flag.
 * setVoiceBeautifyFilterParameters reads only the three arrays. Both overwrite the fields in
 * place, key by key, inside one try block. A failure partway through leaves the earlier keys
 * applied and the later ones unchanged, and the error is printed rather than thrown.
 */
package com.dorvinia.lizhifm.utilities;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

@NBSInstrumented
public class EngineParameters
{
    /**
     * JSON values are copied into these fixed-size arrays by index. If the JSON array is shorter,
     * the trailing entries keep their earlier values, which are zero until first set. If it is
     * longer, an out-of-range index throws inside the try.
     */
    public static float       eqFrequencies[]                   = new float[10];
    public static float       eqGains[]                         = new float[10];
    public static float       reverbParams[]                    = new float[9];

    /**
     * These defaults stay in force until initParameters gets past all three array keys;
     * setVoiceBeautifyFilterParameters never changes these three fields.
     */
    public static float       headsetVolume                     = 4f;
    public static float       nonHeadsetVolume                  = 0.025f;

    public static boolean     earMonitor                        = false;

    public static void initParameters(String parameterString)
    {
        try
        {
            // Several failures are caught by the handler at the end: a missing key, a non-numeric
            // entry or an overflowing index. Fields assigned before the failure stay updated, and
            // the rest keep their previous values.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameterString);
           
            JSONArray jsonArray = jsonObject.getJSONArray("voice_beautify_filter_eq_freq");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                eqFrequencies[i] = (float) jsonArray.getDouble(i);
            }

            jsonArray = jsonObject.getJSONArray("voice_beautify_filter_eq_gain");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                eqGains[i] = (float) jsonArray.getDouble(i);
            }

            jsonArray = jsonObject.getJSONArray("voice_beautify_filter_reverb_android");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                reverbParams[i] = (float) jsonArray.getDouble(i);
            }
            // These are read only after all three arrays succeed. If any array step throws, the
            // volumes and earMonitor keep their old values.
            headsetVolume = (float) jsonObject.getDouble("headset_volume");
            nonHeadsetVolume = (float) jsonObject.getDouble("non_headset_volume");
            earMonitor = jsonObject.getBoolean("ear_monitor");

            // The whole arrays are logged, so entries that this call did not overwrite appear as
            // well.
            LogUtils.debug("LizhiEngineParameter initParameters voice_beautify_filter_eq_freq = " + Arrays.toString(eqFrequencies));
            LogUtils.debug("LizhiEngineParameter initParameters voice_beautify_filter_eq_gain = " + Arrays.toString(eqGains));
            LogUtils.debug("LizhiEngineParameter initParameters voice_beautify_filter_reverb = " + Arrays.toString(reverbParams));
            LogUtils.debug("LizhiEngineParameter initParameters voice_headset_volume = " + headsetVolume);
            LogUtils.debug("LizhiEngineParameter initParameters voice_non_headset_volume = " + nonHeadsetVolume);
            LogUtils.debug("LizhiEngineParameter initParameters ear_monitor = " + earMonitor);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void setVoiceBeautifyFilterParameters(String parameterString)
    {
        try
        {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameterString);
           
            JSONArray jsonArray = jsonObject.getJSONArray("voice_beautify_filter_eq_freq");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                eqFrequencies[i] = (float) jsonArray.getDouble(i);
            }

            jsonArray = jsonObject.getJSONArray("voice_beautify_filter_eq_gain");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                eqGains[i] = (float) jsonArray.getDouble(i);
            }

            jsonArray = jsonObject.getJSONArray("voice_beautify_filter_reverb_android");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                reverbParams[i] = (float) jsonArray.getDouble(i);
            }

            LogUtils.debug("LizhiEngineParameter setVoiceBeautifyFilterParameters voice_beautify_filter_eq_freq = " + Arrays.toString(eqFrequencies));
            LogUtils.debug("LizhiEngineParameter setVoiceBeautifyFilterParameters voice_beautify_filter_eq_gain = " + Arrays.toString(eqGains));
            LogUtils.debug("LizhiEngineParameter setVoiceBeautifyFilterParameters voice_beautify_filter_reverb = " + Arrays.toString(reverbParams));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
