/*
 * Wraps a single controller behind null-guarded methods that log each call and forward it
 * unchanged. It also declares the two listener interfaces that callers implement. The controller
 * is created in the constructor, re-created by init when release or unparcelling left it null, and
 * dropped by release, after which the forwarding methods do nothing until init runs again.
 * Parcelling keeps only the active flag and the user id, and the Parcel constructor makes no
 * controller, so an unparcelled engine needs init before use. init selects the SDK the controller
 * sends calls to and wires saving, so it belongs before connectStatusChanged.
 */
package com.dorvinia.lizhifm.socialcontact;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class SocialContactEngine implements Parcelable
{

    public static final Parcelable.Creator<SocialContactEngine> CREATOR = new Parcelable.Creator<SocialContactEngine>()
    {
        @Override
        public SocialContactEngine createFromParcel(Parcel in)
        {
            return new SocialContactEngine(in);
        }

        @Override
        public SocialContactEngine[] newArray(int size)
        {
            return new SocialContactEngine[size];
        }
    };

    /**
     * Reads in the order writeToParcel writes: one byte for active, then a long for userId.
     * controller stays null.
     */
    protected SocialContactEngine(Parcel in)
    {
        active = in.readByte() != 0;
        userId = in.readLong();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeLong(userId);
    }

    public SocialContactEngine()
    {
        controller = new SocialContactController();
    }

    /**
     * Marks the engine active (start) or not; release resets it and parcelling keeps it.
     */
    public void setEnabled(boolean enabled)
    {
        active = enabled;
    }

    /**
     * The user id of this engine's owner, kept with the engine (parcelled beside the active flag).
     */
    public void setUserId(long userId)
    {
        this.userId = userId;
    }

    public void init(SocialContactController.ConnectSDKType type)
    {
        LogUtils.error("SocialContactEngine init ConnectSDKType = " + type);
        // The controller is null here only after release or unparcelling, since the public
        // constructor always creates one. init then selects the SDK and wires the save module.
        if(controller == null)
        {
            controller = new SocialContactController();
        }
        if (controller != null)
        {
            controller.init(type);
        }
    }


    public void setStyle(LZSoundConsole.LZSoundConsoleType type, String modelPath)
    {
        // type must be non-null, since its ordinal is logged before the controller check.
        LogUtils.error("SocialContactEngine setStyle style = %d", type.ordinal());
        LogUtils.error("SocialContactEngine setStyle modePath = %s", modelPath);
        if (controller != null)
        {
            controller.setSoundConsole(type, modelPath);
        }
    }

    public void connectStatusChanged(Context context, boolean isConnect, String cName, int appId, byte[] appSign, String userID, int sdkUID, String roomId)
    {
        if (controller != null)
        {
            LogUtils.error("SocialContactEngine connectStatusChanged isConnect = " + isConnect);
            // The controller acts only on a change of connect status, so repeating the same
            // isConnect does nothing.
            controller.setCallConnect(isConnect, context, cName, appId, appSign, userID, sdkUID, roomId);
        }
    }

    public void sendSynchroInfo(byte[] synchroInfo)
    {
        // synchroInfo must be non-null; its length is read even when the controller has already
        // been released.
        LogUtils.debug("SocialContactController sendSynchroInfo info.length() = " + synchroInfo.length);
        if (controller != null)
        {
            controller.sendSynchroInfo(synchroInfo);
        }
    }

    public void setMonitor(boolean isMonitor)
    {
        if (controller != null)
        {
            controller.setMonitor(isMonitor);
        }
    }

    public void muteLocalVoice(boolean isMute)
    {
        LogUtils.debug("SocialContactEngine muteLocalVoice isMute = " + isMute);
        if (controller != null)
        {
            controller.muteLocalVoice(isMute);
        }
    }

    public void muteAllRemoteVoice(boolean isMute)
    {
        LogUtils.debug("LiveBroadcastEngine muteALLRemoteVoice isMute = " + isMute);
        if (controller != null)
        {
            controller.muteAllRemoteVoice(isMute);
        }
    }

    public void setSingRoles(boolean isBroadcaster)
    {
        LogUtils.debug("SocialContactEngine setSingRoles isBroadcaster = " + isBroadcaster);
        if (controller != null)
        {
            controller.setSingRoles(isBroadcaster);
        }
    }


    public void setMusicPath(String musicPath, JNIFFmpegDecoder.AudioType audioType)
    {
        LogUtils.error("SocialContactEngine setMusicPath musicPath = " + musicPath);

        if (controller != null)
        {
            controller.setMusicDecoder(musicPath, audioType);
        }
    }

    /**
     * Besides the connecter, this also sets the save module's music status.
     */
    public void musicStatusChanged(boolean isMusicStatus)
    {
        LogUtils.error("SocialContactEngine musicStatusChanged isMusicOn = " + isMusicStatus);
        if (controller != null)
        {
            controller.setMusicStatus(isMusicStatus);
        }
    }

    public void setMusicVolume(float musicVolume)
    {
        LogUtils.error("SocialContactEngine setMusicVolume volume = " + musicVolume);
        if (controller != null)
        {
            controller.setMusicVolume(musicVolume);
        }
    }

    public void setVoiceVolume(float voiceVolume)
    {
        LogUtils.error("SocialContactEngine setVoiceVolume volume = " + voiceVolume);
        if (controller != null)
        {
            controller.setVoiceVolume(voiceVolume);
        }
    }

    public void setMusicPosition(long musicPosition)
    {
        LogUtils.error("SocialContactEngine setMusicPosition position = " + musicPosition);
        if (controller != null)
        {
            controller.setMusicPosition(musicPosition);
        }
    }

    public void setMusicPitchOpen(boolean musicPitchOpen)
    {
        LogUtils.error("SocialContactEngine setMusicPitchOpen isOpen = " + musicPitchOpen);
        if (controller != null)
        {
            controller.setMusicPitchOpen(musicPitchOpen);
        }
    }

    public void setMusicPitch(int musicPitch)
    {
        LogUtils.error("SocialContactEngine setMusicPitch pitch = " + musicPitch);
        if (controller != null)
        {
            controller.setMusicPitch(musicPitch);
        }
    }

    public void setEffectPath(String effectPath, SocialContactAudioData.EffectPlayerType audioType)
    {
        LogUtils.error("SocialContactEngine setEffectPath musicPath = " + effectPath);
        if (controller != null)
        {
            controller.setEffectDecoder(effectPath, audioType);
        }
    }

    public void effectStatusChanged(boolean isEffectOn)
    {
        LogUtils.error("SocialContactEngine effectStatusChanged isEffectOn = " + isEffectOn);

        if (controller != null)
        {
            controller.setEffectStatus(isEffectOn);
        }
    }

    /**
     * The controller hands the listener to the connecter of the SDK selected at call time, so
     * calling after init sends it to the right one.
     */
    public void setAudioListener(SocialContactAudioListener socialListener)
    {
        LogUtils.error("SocialContactEngine setAudioListener listener = " + socialListener);
        if (controller != null)
        {
            controller.setAudioListener(socialListener);
        }
    }

    public void setVoiceDataListener(SocialContactVoiceListener voiceDataListenser)
    {
        LogUtils.error("SocialContactEngine setVoiceDataListener listener = " + voiceDataListenser);
        if (controller != null)
        {
            controller.setVoiceDataListener(voiceDataListenser);
        }
    }

    /**
     * Save commands go straight to the save module, whatever the call state.
     */
    public void startSave()
    {
        if (controller != null)
        {
            controller.startSave();
        }
    }


    public void stopSongSave()
    {
        if (controller != null)
        {
            controller.stopSongSave();
        }
    }

    public void setSaveMuted(boolean isMuted)
    {
        if (controller != null)
        {
            controller.setSaveMuted(isMuted);
        }
    }

    public void release()
    {
        LogUtils.error("SocialContactEngine release !");

        if (controller != null)
        {
            // The voice listener is cleared on the connecter and on the save module before
            // release, so neither keeps a reference to it afterwards.
            controller.setVoiceDataListener((SocialContactVoiceListener) null);
            controller.release();
            controller = null;
            // active is reset only when a controller existed. For example, release, then
            // setEnabled(true), then release again leaves active true.
            active = false;
        }
    }

    /**
     * Callers implement this and pass it through setAudioListener to the selected connecter, which
     * reports music position, playback ends and volume.
     */
    public interface SocialContactAudioListener
    {
        void onUpdataMusicPosition(long musicPosition);

        void onMusicPlayFinished();

        void onEffectPlayFinished();

        void onAudioVolumeChanged(float volume);
    }

    public interface SocialDataSaveListener
    {
        void onChannelDateCB(short[] buffer, int read);
    }

    /**
     * Null only after release or when the engine is built from a Parcel; every method checks it.
     */
    private SocialContactController controller = null;
    /**
     * Set by setEnabled, cleared by release, and parcelled together with userId.
     */
    private boolean active = false;
    private long userId = 0;
}
