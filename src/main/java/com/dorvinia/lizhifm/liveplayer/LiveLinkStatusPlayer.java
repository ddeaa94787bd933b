/*
 * Plays looping "connecting" and "disconnect" tones for a live-link call. The constructor makes
 * sure the sound files exist, applies the audio route, and starts one shared stereo 44.1 kHz
 * voice-call AudioTrack. Each start method stops the other sound, then spawns a thread that
 * decodes the MP3 with JNIFFmpegDecoder in 4096-sample chunks, scales the chunk by the media
 * volume, and writes it to the shared track, reopening the decoder at end of file. The track is
 * guarded by trackLock against release and resetPlayer. Volatile flags end the loops, and
 * setSpeakerMode only raises routeChanged for a running loop to apply.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveLinkStatusPlayer {

  /**
   * Copied from LiveLinkSoundFiles when a sound starts; set to null when that sound stops or its
   * file is missing.
   */
  private String connectingFilePath = null;
  private String disconnectFilePath = null;

  private LiveLinkSoundFiles soundFiles = null;
  private AudioTrack audioTrack = null;
  private short[] connectingBuffer;
  private short[] disconnectBuffer;
  /**
   * There are 4096 samples per decode call, and both buffers are sized to this value.
   */
  private int sampleCount = 512 * 8;

  /**
   * Each loop thread checks its flag before every chunk, so clearing the flag ends the loop after
   * the chunk in progress.
   */
  private volatile boolean connectingPlaying = false;
  private volatile boolean disconnectPlaying = false;

  private volatile boolean speakerMode = true;
  /**
   * Cleared by whichever loop applies it first. The loop then reapplies the route and flushes the
   * track.
   */
  private volatile boolean routeChanged = false;
  /**
   * Holds the newest connecting thread. An older connecting loop exits once this no longer refers
   * to it.
   */
  private volatile Thread connectingThread = null;

  /**
   * A zero-length array used only as a monitor for every read and write of audioTrack.
   */
  private byte[] trackLock = new byte[0];

  /**
   * The route is applied before the track is created. If creation fails, audioTrack stays null,
   * the loops skip their writes, and resetPlayer can try again.
   */
  public LiveLinkStatusPlayer(Context context) {
    LogUtils.debug("LiveLinkStatusPlayer  creating");
    soundFiles = new LiveLinkSoundFiles();
    if (!soundFiles.hasSoundFiles(context)) {
      soundFiles.copySoundFiles(context);
    }
    updateAudioRoute(context.getApplicationContext());
    connectingBuffer = new short[sampleCount];
    disconnectBuffer = new short[sampleCount];
    audioTrack = createAudioTrack(true);
    if (audioTrack != null) {
      audioTrack.play();
    }
    routeChanged = false;
  }

  /**
   * Frees the track under the lock. Running loops are not stopped here; they keep decoding but
   * skip writes while audioTrack is null.
   */
  public void release(Context context){
    LogUtils.debug("LiveLinkStatusPlayer  release");
    updateAudioRoute(context.getApplicationContext());
    synchronized (trackLock) {
      if (audioTrack != null) {
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
      }
    }
  }

  /**
   * Builds a new track only when release or a failed creation has left it null.
   */
  public void resetPlayer(){
    LogUtils.debug("LiveLinkStatusPlayer connectingStatusPlay playerReset = ");
    synchronized (trackLock) {
      if (audioTrack == null) {
        audioTrack = createAudioTrack(true);
        if (audioTrack != null) {
          audioTrack.play();
        }
      }
    }
  }

  /**
   * Nothing is applied here. If no loop is running, the flag stays set and the next loop that
   * starts applies the route on its first chunk.
   */
  public void setSpeakerMode(boolean speakerMode){
    LogUtils.debug("LiveLinkStatusPlayer connectingStatusPlay speakermode = " + speakerMode);
    this.speakerMode = speakerMode;
    routeChanged = true;
  }

  /**
   * Stops the disconnect loop first so that only one of the two loops writes to the shared track
   * at a time.
   */
  public void startConnectingSound(final Context context){
    stopDisconnectSound();
    LogUtils.debug("LiveLinkStatusPlayer connectingStatusPlay Playing");
    connectingFilePath = soundFiles.getConnectingFilePath();
    if (connectingFilePath != null) {
      connectingPlaying = true;
      playConnectingLoop(context);
    }
  }

  /**
   * The loop thread is not joined; it notices the cleared flag on its next iteration.
   */
  public void stopConnectingSound(){
    LogUtils.debug("LiveLinkStatusPlayer connectingStatusPlay finished");
    connectingPlaying = false;
    connectingFilePath = null;
  }

  public void startDisconnectSound(final Context context){
    stopConnectingSound();
    LogUtils.debug("LiveLinkStatusPlayer disconnectStatusPlay Playing");
    disconnectFilePath = soundFiles.getDisconnectFilePath();
    if (disconnectFilePath != null) {
      disconnectPlaying = true;
      playDisconnectLoop(context);
    }
  }

  public void stopDisconnectSound(){
    LogUtils.debug("LiveLinkStatusPlayer disconnectStatusStop finished");
    disconnectPlaying = false;
    disconnectFilePath = null;
  }

  /**
   * The path is copied into a local so that stopConnectingSound nulling the field cannot affect
   * the running decoder. The new thread first joins the previous connecting thread, which exits
   * because connectingThread no longer equals it. As a result, two connecting loops never decode
   * at once. If interrupted while joining, the new thread returns without playing.
   */
  private void playConnectingLoop(Context context){
    final Context appContext = context.getApplicationContext();
    final String filePath = connectingFilePath;
    final Thread previousThread = connectingThread;
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        if (previousThread != null) {
          try {
            previousThread.join();
          } catch (InterruptedException e) {
            return;
          }
        }
        JNIFFmpegDecoder decoder = new JNIFFmpegDecoder();
        long id =
            decoder.initdecoder(filePath, sampleCount, JNIFFmpegDecoder.AudioType.MP3);
        // An id of 0 means the decoder could not open the file, and nothing plays.
        if (id != 0) {
          AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
          int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          while (connectingPlaying && connectingThread == Thread.currentThread()) {
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Volume is the fraction of the maximum media volume; for example, 7 of 15 gives about
            // 0.467.
            float vol = (float)(1.0 * currentVolume / maxVolume);
            if (routeChanged ) {
              routeChanged = false;
              updateAudioRoute(appContext);
              synchronized (trackLock) {
                if (audioTrack != null) {
                  audioTrack.pause();
                  audioTrack.flush();
                  audioTrack.play();
                }
              }
            }
            int readCount = decoder.readFFSamples(id, connectingBuffer, sampleCount);
            // Restart the decoder at end of file so the sound loops
            if (readCount < sampleCount) {
              decoder.decoderDestroy(id);
              id = decoder.initdecoder(filePath, sampleCount, JNIFFmpegDecoder.AudioType.MP3);
            }
            synchronized (trackLock) {
              if (audioTrack != null) {
                // The gain is applied to the whole buffer, although only the first readCount
                // samples are written.
                applyVolume(connectingBuffer, vol);
                audioTrack.write(connectingBuffer, 0, readCount);
              }
            }
          }
          if (decoder != null) decoder.decoderDestroy(id);
        }
      }
    });
    connectingThread = thread;
    thread.start();
  }

  /**
   * Works like playConnectingLoop without joining a previous thread. It reads the
   * disconnectFilePath field directly, both at start and on every decoder restart.
   */
  private void playDisconnectLoop(Context context){
    final Context appContext = context.getApplicationContext();
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        JNIFFmpegDecoder decoder = new JNIFFmpegDecoder();
        long id =
            decoder.initdecoder(disconnectFilePath, sampleCount, JNIFFmpegDecoder.AudioType.MP3);
        if (id != 0) {
          AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
          int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
          while (disconnectPlaying) {
            int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            float vol = (float)(1.0 * currentVolume / maxVolume);
            if (routeChanged ) {
              routeChanged = false;
              updateAudioRoute(appContext);
              synchronized (trackLock) {
                if (audioTrack != null) {
                  audioTrack.pause();
                  audioTrack.flush();
                  audioTrack.play();
                }
              }
            }
            int readCount = decoder.readFFSamples(id, disconnectBuffer, sampleCount);
            // Restart the decoder at end of file so the sound loops
            if (readCount < sampleCount) {
              decoder.decoderDestroy(id);
              id = decoder.initdecoder(disconnectFilePath, sampleCount, JNIFFmpegDecoder.AudioType.MP3);
            }
            synchronized (trackLock) {
              if (audioTrack != null) {
                applyVolume(disconnectBuffer, vol);
                audioTrack.write(disconnectBuffer, 0, readCount);
              }
            }
          }
          if (decoder != null) decoder.decoderDestroy(id);
        }
      }
    });
    thread.start();
  }

  /**
   * The gain is clamped to the range 0 to 1 and applied squared, which softens low volumes. For
   * example, a gain of 0.5 scales by 0.25, so a sample of 1000 becomes 250; the cast truncates
   * toward zero.
   */
  private void applyVolume(short[] buffer, float gain) {
    if (buffer != null) {
      if (gain > 1.0) {
        gain = 1.0f;
      }
      else if (gain < 0.0f) {
        gain = 0.0f;
      }
      for (int i = 0; i < buffer.length; ++i) {
        buffer[i] = (short)(buffer[i]  * gain * gain);
      }

    }
  }

  /**
   * Reapplies the route right away on the caller's thread, without touching the track.
   */
  public void onHeadsetStatusChanged(Context context, boolean isHeadsetOn) {
    LogUtils.debug("LiveLinkStatusPlayer headsetStatusChanged isHeadsetOn = " + isHeadsetOn);
    updateAudioRoute(context.getApplicationContext());
  }

  /**
   * A wired headset takes precedence over speakerMode. The speakerphone is turned on only when no
   * wired headset is present and speakerMode is true, and the mode is set to MODE_NORMAL in every
   * branch.
   */
  private void updateAudioRoute(Context context) {
    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    LogUtils.debug("LiveLinkStatusPlayer creatAudioTrack mode = " + am.getMode());
    if (am.isWiredHeadsetOn()) {
      am.setSpeakerphoneOn(false);
      am.setMode(AudioManager.MODE_NORMAL);
    } else if (!speakerMode) {
      am.setSpeakerphoneOn(false);
      am.setMode(AudioManager.MODE_NORMAL);
    } else {
      am.setSpeakerphoneOn(true);
      am.setMode(AudioManager.MODE_NORMAL);
    }
  }

  /**
   * Returns null when the platform reports a non-positive minimum size or the track fails to
   * initialise; in the failed-initialisation case, the track is released first.
   */
  private AudioTrack createAudioTrack(boolean heakerOn) {
    int mChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    int minSize = AudioTrack.getMinBufferSize(44100,
        mChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
    if (minSize > 0) {
      int size = computeBufferSize(minSize);
      AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
          44100, mChannelConfig, AudioFormat.ENCODING_PCM_16BIT,
          size, AudioTrack.MODE_STREAM);
      if (track.getState() == AudioTrack.STATE_INITIALIZED) {
        return track;
      }
      track.release();
    }
    return null;
  }

  /**
   * Doubles the size until it reaches at least 20000 bytes; for example, 7056 becomes 14112 and
   * then 28224. The input must be positive, which createAudioTrack checks before calling.
   */
  private int computeBufferSize(int minBufferSize) {
    return minBufferSize < 20000 ? computeBufferSize(2 * minBufferSize)
            : minBufferSize;
  }
}
