/*
 * Wraps one SocialContactEngine, which is created with the proxy, and maps the room's audio
 * actions onto it: start, join, music and effect playback, seeking, mutes, volumes, ear
 * monitoring, pitch, sound style, synchronization data and stopping a song save. start configures
 * the engine for an SDK type, attaches the audio and voice listeners and enables it. joinRoom
 * passes the connection details and applies the saved ear-monitor preference, and stopEngine
 * releases the engine. Every method except setVoiceListener checks the engine for null before
 * calling it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialcontact.SocialContactAudioData;
import com.dorvinia.lizhifm.socialcontact.SocialContactController;
import com.dorvinia.lizhifm.socialcontact.SocialContactEngine;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class SocialEngineProxy
{
    private SocialContactEngine engine = new SocialContactEngine();

    public void stopEngine()
    {
        if (engine != null)
        {
            engine.release();
        }
    }

    public void start(SocialContactController.ConnectSDKType connectSDKType, SocialContactEngine.SocialContactAudioListener audioListener,
                          SocialContactVoiceListener voiceListener)
    {
        if (engine != null)
        {
            engine.init(connectSDKType);
            // Listeners are attached after init and before setEnabled(true), so they are in place
            // when the engine is switched on.
            engine.setAudioListener(audioListener);
            engine.setVoiceDataListener(voiceListener);
            engine.setEnabled(true);
        }
    }

    public void joinRoom(boolean autoConnect, String channelName, int netId, byte[] key, String strChannelName, int role,
                         String netUrl)
    {
        if (engine != null)
        {
            engine.connectStatusChanged(AppContext.getContext(), autoConnect, channelName, netId, key, strChannelName, role, netUrl);
            // Ear monitoring follows the VoiceRoomPrefs setting on every join and replaces any
            // value set earlier through setEarbackEnabled or setBroadcastEnabled.
            engine.setMonitor(VoiceRoomPrefs.isEarMonitor());
        }
    }

    public void playAudioFile(String strPath, JNIFFmpegDecoder.AudioType type)
    {
        if (engine != null)
        {
            // Only sets the engine's music source and decoder type; the on/off flag goes
            // separately through setAccompanimentEnabled to musicStatusChanged.
            engine.setMusicPath(strPath, type);
        }
    }

    /**
     * Moves the playing accompaniment to position ms.
     */
    public void seekMusic(long position)
    {
        if (engine != null)
        {
            engine.setMusicPosition(position);
        }
    }

    public void setVoiceMuted(boolean isBroadcasterMute)
    {
        if (engine != null)
        {
            // Mutes every remote voice; setBroadcasterMute is the local counterpart and calls
            // muteLocalVoice.
            engine.muteAllRemoteVoice(isBroadcasterMute);
        }
    }

    public void setUserId(long mUserId)
    {
        if (engine != null)
        {
            engine.setUserId(mUserId);
        }
    }

    public void setBroadcastEnabled(boolean enabled)
    {
        if (engine != null)
        {
            // Makes the same engine call as setEarbackEnabled: both only switch the monitor.
            engine.setMonitor(enabled);
        }
    }

    public void playEffect(String effectPath, SocialContactAudioData.EffectPlayerType type)
    {
        if (engine != null)
        {
            engine.setEffectPath(effectPath, type);
        }
    }

    public void setAccompanimentEnabled(boolean isEnabled)
    {
        if (engine != null)
        {
            engine.musicStatusChanged(isEnabled);
        }
    }

    public void sendAudioData(byte[] data)
    {
        if (engine != null)
        {
            engine.sendSynchroInfo(data);
        }
    }

    public void setBroadcasterMute(boolean isMute)
    {
        // The request is logged before the null check, so it is recorded even when there is no
        // engine.
        LogUtils.debug("[jdoe mic] broadcaster isMute :%b", isMute);
        if (engine != null)
        {
            engine.muteLocalVoice(isMute);
        }
    }

    public void setEarbackEnabled(boolean enabled)
    {
        if (engine != null)
        {
            engine.setMonitor(enabled);
        }
    }

    public void stopSongRecording(boolean true_or_false)
    {
        // A false argument does nothing; only true stops the song save.
        if (engine != null && true_or_false)
        {
            LogUtils.debug("jdoe record stopSongSave really！！");
            engine.stopSongSave();
        }
    }

    public void setAudioProcessing(boolean enabled)
    {
        if (engine != null)
        {
            engine.effectStatusChanged(enabled);
        }
    }

    public void setMicVolume(float micVolume)
    {
        if (engine != null)
        {
            engine.setVoiceVolume(micVolume);
        }
    }

    public void setAccompanimentVolume(float accompanimentVolume)
    {
        if (engine != null)
        {
            engine.setMusicVolume(accompanimentVolume);
        }
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type)
    {
        if (engine != null)
        {
            // setStyle gets null as its second argument, so only the console type is passed.
            engine.setStyle(type, null);
        }
    }

    public void joinChannelSilently(String channelName, int netId, byte[] key, String strChannelName, int role,
                                    String netUrl)
    {
        if (engine != null)
        {
            // Makes the same connection call as joinRoom with autoConnect fixed to false, but does
            // not apply the ear-monitor preference.
            engine.connectStatusChanged(AppContext.getContext(), false, channelName, netId, key, strChannelName, role, netUrl);
        }
    }

    public void setAudioEffectEnabled(boolean enabled)
    {
        if (engine != null)
        {
            engine.setMusicPitchOpen(enabled);
        }
    }

    public void setAudioMode(int audioMode)
    {
        if (engine != null)
        {
            // The mode number reaches setMusicPitch unchanged; setAudioEffectEnabled separately
            // switches pitch on or off through setMusicPitchOpen.
            engine.setMusicPitch(audioMode);
        }
    }

    public void setVoiceListener(SocialContactVoiceListener socialContactVoiceListener)
    {
        // Unlike the other methods, this one skips the null check; the field is assigned at
        // construction and is not reassigned here.
        engine.setVoiceDataListener(socialContactVoiceListener);
    }
}
