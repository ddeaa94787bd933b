/*
 * Sends each audio-session call to one of two connecter modules, chosen by mSDKType, and forwards
 * save-related events to a shared channel-save module. init fixes the SDK type and wires the save
 * module into the chosen connecter as its data save listener. setCallConnect then starts the save
 * thread on connect and stops saving on disconnect. Some Agora settings, the sound console type
 * and the broadcaster role, are cached here and reapplied when a call connects, while the Zego
 * path passes them on at once. A controller rebuilt from a Parcel has only the plain config and
 * state fields and no modules, so every call on it falls through the null checks.
 */
package com.dorvinia.lizhifm.socialcontact;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class SocialContactController implements Parcelable
{
    public enum ConnectSDKType
    {
        AGORA,
        ZEGO
    }

    /**
     * Field order must match writeToParcel: three ints, then three booleans stored as bytes. The
     * modules stay null here, unlike in the public constructor.
     */
    protected SocialContactController(Parcel in)
    {
        bufferSize = in.readInt();
        sampleRate = in.readInt();
        channels = in.readInt();
        broadcaster = in.readByte() != 0;
        effectEnabled = in.readByte() != 0;
        callConnected = in.readByte() != 0;
    }

    public static final Creator<SocialContactController> CREATOR = new Creator<SocialContactController>()
    {
        @Override
        public SocialContactController createFromParcel(Parcel in)
        {
            return new SocialContactController(in);
        }

        @Override
        public SocialContactController[] newArray(int size)
        {
            return new SocialContactController[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(bufferSize);
        dest.writeInt(sampleRate);
        dest.writeInt(channels);
        // Each boolean becomes one byte, 1 or 0, and is read back as != 0.
        dest.writeByte((byte) (broadcaster ? 1 : 0));
        dest.writeByte((byte) (effectEnabled ? 1 : 0));
        dest.writeByte((byte) (callConnected ? 1 : 0));
    }

    public SocialContactController()
    {
        mAgoraConnecter = new SocialContactAgoraConnectModule();
        mZegoConnecter = new SocialContactZegoConnectModule();
        mSaveModule = new SocialContactChannelSaveModule();
        // Process.setThreadPriority with one argument changes the calling thread, so the thread
        // that builds the controller is raised to urgent-audio priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    public void init(ConnectSDKType connectSDKType)
    {
        LogUtils.debug("SocialContactController init type = " + connectSDKType);
        // A null type leaves the previous mSDKType, AGORA by default, in place.
        if (connectSDKType == ConnectSDKType.AGORA || connectSDKType == ConnectSDKType.ZEGO)
        {
            mSDKType = connectSDKType;
        }
        if (mSDKType == ConnectSDKType.AGORA)
        {
            LogUtils.error("SocialContactController init mAgoraConnecter = " + mAgoraConnecter);
            if (mAgoraConnecter != null)
            {
                LogUtils.error("SocialContactController init mSaveModule = " + mSaveModule);
                // Only the selected connecter is wired to the save module. Calling init again with
                // the other type wires that one as well, and the first keeps its listener.
                mAgoraConnecter.setDataSaveListener(mSaveModule);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setDataSaveListener(mSaveModule);
            }
        }
    }

    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType soundConsoleType, String modelPath)
    {
        LogUtils.debug("SocialContactController setSoundConsole type = " + soundConsoleType);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            // Cached only on the Agora path, so setCallConnect can reapply it after joining. Agora
            // gets a null model path; Zego gets modelPath.
            mSoundConsoleType = soundConsoleType;
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setSoundConsoleType(soundConsoleType, null);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setSoundConsoleType(soundConsoleType, modelPath);
            }
        }
    }

    /**
     * Maps to setVoiceConnectEnabled on Agora and to setVoiceSendEnabled on Zego.
     */
    public void setMonitor(boolean isConnectStatus)
    {
        LogUtils.debug("SocialContactController setMonitor isMonitor = " + isConnectStatus);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setVoiceConnectEnabled(isConnectStatus);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setVoiceSendEnabled(isConnectStatus);
            }
        }
    }

    public void setCallConnect(boolean isConnectStatus, Context context, String cName, int appId, byte[] appSign, String userID, int sdkUID, String roomId)
    {
        LogUtils.debug("SocialContactController setCallConnect isCallConnectStatus = " + isConnectStatus);
        // Acts only on a change of callConnected, so repeating a status does nothing. For example,
        // true, true, false runs the connect branch once and then the disconnect branch once.
        if (!callConnected && isConnectStatus)
        {
            callConnected = isConnectStatus;
            if (mSDKType == ConnectSDKType.AGORA)
            {
                if (mAgoraConnecter != null)
                {
                    // After enabling the speaker and joining, the cached console type and
                    // broadcaster role are applied again. Values set through setSoundConsole and
                    // setSingRoles before the call therefore reach the new Agora connection.
                    mAgoraConnecter.setSpeakerEnabled(true);
                    mAgoraConnecter.switchVoiceConnect(context, cName, userID, sdkUID);
                    mAgoraConnecter.setSoundConsoleType(mSoundConsoleType, null);
                    mAgoraConnecter.setCaptureEnabled(broadcaster);
                }
            }
            else
            {
                if (mZegoConnecter != null)
                {
                    // Zego joins with appId, appSign and roomId; cName and sdkUID are used only by
                    // Agora.
                    mZegoConnecter.switchVoiceConnect(context, appId, appSign, userID, roomId);
                }
            }
            if (mSaveModule != null)
            {
                // The save thread starts once the call connects, with either SDK.
                mSaveModule.startSaveThread();
            }
        }
        else if (callConnected && !isConnectStatus)
        {
            callConnected = isConnectStatus;
            if (mSDKType == ConnectSDKType.AGORA)
            {
                if (mAgoraConnecter != null)
                {
                    // The Agora connecter is released but the field is kept, unlike in release(),
                    // so a later connect uses the same object.
                    mAgoraConnecter.release();
                }
            }
            else
            {
                if (mZegoConnecter != null)
                {
                    mZegoConnecter.logoutRoom();
                }
            }
            if (mSaveModule != null)
            {
                // Disconnecting stops song saving for both SDKs.
                mSaveModule.stopSongSave();
            }
        }
    }

    public void sendSynchroInfo(byte[] synchroInfo)
    {
        // synchroInfo must be non-null, since its length is logged before any check.
        LogUtils.debug("SocialContactController sendSynchroInfo info.length() = " + synchroInfo.length);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                // Agora takes a String, decoded from the bytes with the platform default charset;
                // Zego gets the raw bytes.
                String info = new String(synchroInfo);
                mAgoraConnecter.sendExtraInfo(info);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.sendSynchroInfo(synchroInfo);
            }
        }
    }

    public void setMusicStatus(boolean isMusicStatus)
    {
        LogUtils.debug("SocialContactController setMusicStatus isMusicStatus = " + isMusicStatus);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setMusicStatus(isMusicStatus);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setMusicStatus(isMusicStatus);
            }
        }
        // The save module follows the music status whatever the SDK type.
        if (mSaveModule != null)
        {
            mSaveModule.setSaveMusicStatus(isMusicStatus);
        }
    }

    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType audioType)
    {
        LogUtils.debug("SocialContactController setMusicDecoder musicPath = " + musicPath);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                // Agora gets only the path; audioType is used only on the Zego path.
                mAgoraConnecter.setMusicDecoder(musicPath);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setMusicDecoder(musicPath, audioType);
            }
        }
    }

    public void muteLocalVoice(boolean isMute)
    {
        LogUtils.debug("SocialContactController muteLocalVoice isMute = " + isMute);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setLocalAudioMute(isMute);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setLocalVoiceMute(isMute);
            }
        }
    }

    public void muteAllRemoteVoice(boolean isMute)
    {
        LogUtils.debug("SocialContactController muteALLRemoteVoice isMute = " + isMute);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setRemoteAudioMute(isMute);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setRemoteVoiceMute(isMute);
            }
        }
    }

    public void setSingRoles(boolean isBroadcaster)
    {
        LogUtils.debug("SocialContactController setSingRoles isBroadcaster = " + isBroadcaster);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            // broadcaster is cached only on the Agora path; it is reapplied on connect and carried
            // in the parcel.
            broadcaster = isBroadcaster;
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setCaptureEnabled(isBroadcaster);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setSingRoles(isBroadcaster);
            }
        }
    }

    public void setEffectDecoder(String effectPath, SocialContactAudioData.EffectPlayerType audioType)
    {
        LogUtils.debug("SocialContactController setEffectDecoder effectPath = " + effectPath);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                // Agora takes only the path; the effect player type goes to Zego alone.
                mAgoraConnecter.setEffectDecoder(effectPath);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setEffectDecoder(effectPath, audioType);
            }
        }
    }

    public void setEffectStatus(boolean isEffectStatus)
    {
        LogUtils.debug("SocialContactController setEffectStatus isEffectStatus = " + isEffectStatus);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setEffectStatus(isEffectStatus);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setEffectStatus(isEffectStatus);
            }
        }
    }

    public void setMusicPosition(long position)
    {
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setMusicPosition(position);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setMusicPosition(position);
            }
        }
    }

    public void setMusicVolume(float volume)
    {
        LogUtils.debug("SocialContactController setMusicVolume volume = " + volume);
        // Volumes above 10 are dropped without forwarding, and there is no lower bound. For
        // example, 12 is ignored, while 10 and -1 are passed on.
        if (volume > 10)
        {
            return;
        }
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setMusicVolume(volume);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setMusicVolume(volume);
            }
        }
    }

    public void setMusicPitchOpen(boolean isPitchOn)
    {
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                // On Agora the pitch switch is passed to setEffectMuted with the same boolean.
                mAgoraConnecter.setEffectMuted(isPitchOn);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setMusicPitchOpen(isPitchOn);
            }
        }
    }

    public void setMusicPitch(int value)
    {
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setMusicPitch(value);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setMusicPitch(value);
            }
        }
    }

    public void setVoiceVolume(float volume)
    {
        LogUtils.error("SocialContactController setVoiceVolume volume = " + volume);
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setVoiceVolume(volume);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setVoiceVolume(volume);
            }
        }
    }

    public void setAudioListener(SocialContactEngine.SocialContactAudioListener mSocialContactDecoderListener)
    {
        LogUtils.debug("SocialContactController setAudioListener");
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setAudioListener(mSocialContactDecoderListener);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setAudioListener(mSocialContactDecoderListener);
            }
        }
    }

    public void setVoiceDataListener(SocialContactVoiceListener socialContactVoiceDataListener)
    {
        LogUtils.debug("SocialContactController setVoiceDataListener");
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.setConnectListener(socialContactVoiceDataListener);
            }
        }
        else
        {
            if (mZegoConnecter != null)
            {
                mZegoConnecter.setConnectListener(socialContactVoiceDataListener);
            }
        }
        // The same listener goes to the connecter and to the save module, so passing null, as the
        // engine's release does, clears it in both.
        if (mSaveModule != null)
        {
            mSaveModule.setConnectListener(socialContactVoiceDataListener);
        }
    }

    /**
     * This and the next two methods go only to the save module, regardless of SDK type or call
     * state.
     */
    public void startSave()
    {
        if (mSaveModule != null)
        {
            mSaveModule.startSongSave();
        }
    }

    public void stopSongSave()
    {
        if (mSaveModule != null)
        {
            mSaveModule.stopSongSave();
        }
    }

    public void setSaveMuted(boolean isMute)
    {
        if (mSaveModule != null)
        {
            mSaveModule.setSaveMuted(isMute);
        }
    }

    /**
     * Only the Agora connecter is disconnected and dropped. Afterwards every Agora-path call is a
     * no-op through the null checks. With either SDK, the save thread is asked to stop.
     */
    public void release()
    {
        LogUtils.debug("SocialContactController release finished");
        if (mSDKType == ConnectSDKType.AGORA)
        {
            if (mAgoraConnecter != null)
            {
                mAgoraConnecter.release();
                mAgoraConnecter = null;
            }
        }
        if (mSaveModule != null)
        {
            mSaveModule.release();
        }
    }

    /**
     * Reapplied to the Agora connecter on each connect; it starts at Default.
     */
    private LZSoundConsole.LZSoundConsoleType mSoundConsoleType = LZSoundConsole.LZSoundConsoleType.Default;
    /**
     * These six values are what writeToParcel stores and the Parcel constructor restores.
     */
    private int bufferSize = 2048;
    private int sampleRate = 44100;
    private int channels = 2;
    private boolean broadcaster = false;
    private boolean effectEnabled = false;
    /**
     * Lets setCallConnect run connect and disconnect work only when the status changes.
     */
    private boolean callConnected = false;

    /**
     * Both connecters are built in the public constructor whatever the SDK type; release nulls
     * only the Agora one.
     */
    private SocialContactAgoraConnectModule mAgoraConnecter = null;
    private SocialContactZegoConnectModule mZegoConnecter = null;
    /**
     * Stays AGORA until init is given a non-null type.
     */
    private ConnectSDKType mSDKType = ConnectSDKType.AGORA;
    private SocialContactChannelSaveModule mSaveModule = null;

}
