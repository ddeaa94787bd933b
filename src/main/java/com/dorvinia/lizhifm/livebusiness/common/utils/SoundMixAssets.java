/*
 * Copies audio files bundled in the app's assets into storage directories supplied by PathManager,
 * and lists playable audio files in a directory. Three asset folders are handled, each with its
 * own rule for when an existing file is overwritten: "soundsmix", whose output names come from a
 * pair of string-array resources, then "soundconsole" and "asmreffect". The async initializers run
 * the copy on ThreadExecutor.IO and then call the listener. Every per-file IOException is caught
 * and logged, so the listener hears success even if some files were not copied.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.content.res.AssetManager;
import android.media.MediaMetadataRetriever;

import com.dorvinia.lizhifm.common.base.listeners.OnSoundMixInitListener;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SoundMixAssets {
  
  public static void initSoundMix(OnSoundMixInitListener initedListener) {
    // Runs on the calling thread and blocks until every file is handled; initSoundMixAsync does
    // the same work on the IO executor.
    copySoundMixAssets(AppContext.getContext().getResources().getStringArray(R.array.asset_live_sound_name),
                       AppContext.getContext().getResources().getStringArray(R.array.sdcard_live_sound_name),
                       PathManager.getInstance().getLiveSoundsPath());
    if (initedListener != null) {
      initedListener.onSoundMixInitSuccess();
    }
  }
  
  public static boolean copyAsmrEffectAssets(){
    // Blocks while copying and returns true in every case, including when files failed to copy.
    copyAsmrEffectFiles();
    return true;
  }

  public static void initSoundMixAsync(final OnSoundMixInitListener listener) {
    ThreadExecutor.IO.execute(new Runnable() {
      @Override
      public void run() {
        copySoundMixAssets(
            AppContext.getContext().getResources().getStringArray(R.array.asset_live_sound_name),
            AppContext.getContext().getResources().getStringArray(R.array.sdcard_live_sound_name),
            PathManager.getInstance().getLiveSoundsPath());
        // The listener is called on the IO thread, not on the caller's thread.
        if(listener != null) {
          listener.onSoundMixInitSuccess();
        }
      }
    });
  }

  public static List<SongInfo> getSongInfoFromDir(String path) {
    // Returns an empty list when the path does not exist or holds no matching files. One
    // MediaMetadataRetriever is reused for every file and released in the finally block. An
    // exception stops the scan, but songs found before it are still returned. Files for which
    // SongInfo.getSongInfo returns null are skipped, and every kept entry is marked as an audio
    // effect.
    List<SongInfo> songs = new ArrayList<SongInfo>();
    File file = new File(path);
    if (!file.exists()) {
      return songs;
    }
    File[] inner = file.listFiles(FileUtils.getFileFilter(getAudioExtensions().toArray(new String[0])));
    if (inner != null && inner.length != 0) {
      MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();
      try {
        for (File audio : inner) {
          SongInfo song = getSongInfo(audio, mMetadataRetriever);
          if (song != null) {
            song.isAudioEffect = true;
            songs.add(song);
          }
        }
      }catch (Exception e){
        LogUtils.debug("yks getSongInfoFromSoundsDir error "+e);
      } finally {
        if (mMetadataRetriever != null) {
          try {
            mMetadataRetriever.release();
          } catch (IOException e) {
            LogUtils.error(e);
          }
        }
      }
    }
    return songs;
  }
  
  public static List<String> getAudioExtensions() {
    // A leading dot is added where missing, and null or empty entries are dropped; all five fixed
    // entries already start with a dot, so the result is those five in order.
    final String audioExtensions[] = { ".mp3", ".m4a", ".aac", ".wav", ".flac" };
    List<String> extensions = new ArrayList<String>();
    if (audioExtensions.length > 0) {
      for (int i = 0; i < audioExtensions.length; ++i) {
        if (audioExtensions[i] != null && audioExtensions[i].length() > 0) {
          char c = audioExtensions[i].charAt(0);
          if (c == '.') {
            extensions.add(audioExtensions[i]);
          } else {
            extensions.add("." + audioExtensions[i]);
          }
        }
      }
    }
    return extensions;
  }
  
  private static void copySoundMixAssets(String[] assetFileNameList, String[] fileNameList, String soundDir) {
    // asset文件
    AssetManager assets = AppContext.getContext().getAssets();
    // The asset list is fetched only to check that the "soundsmix" folder can be read; its
    // contents are not used. Asset name i is copied to output name i, so the two resource arrays
    // must be in the same order, and extra entries in the longer array are ignored.
    String[] mSoundFiles = null;
    try {
      mSoundFiles = assets.list("soundsmix");
    } catch (IOException e) {
      LogUtils.debug("Failed to get asset file list.", e);
    }
    if (mSoundFiles != null) {
      // sdcard
      for (int i = 0; i < assetFileNameList.length && i < fileNameList.length; i++) {
        try {
          String soundFile = fileNameList[i];
          File outFile = new File(soundDir, soundFile);
          // An existing file is never overwritten, whatever its size or contents.
          if (!outFile.exists()) {
            InputStream in = assets.open("soundsmix/" + assetFileNameList[i]);
            OutputStream out = new FileOutputStream(outFile);
            copyStream(in, out);
          }else{
            LogUtils.debug("yks soundfile has exeist = %s",outFile.getAbsoluteFile());
          }
        } catch (IOException e) {
          LogUtils.debug("yks Failed to copy asset file: ",e);
        }
      }
    }
  }
  
  private static void copySoundConsoleAssets() {
    // asset文件
    AssetManager assets = AppContext.getContext().getAssets();
    String   soundDir    = PathManager.getInstance().getSoundConsolePath();
    // Unlike the sound-mix copy, this walks every file in the "soundconsole" asset folder and
    // keeps the asset names unchanged.
    String[] mSoundFiles = null;
    try {
      mSoundFiles = assets.list("soundconsole");
    } catch (IOException e) {
      LogUtils.debug("Failed to get asset file list.", e);
    }
    if (mSoundFiles != null) {
      // sdcard
      for (int i = 0; i < mSoundFiles.length ; i++) {
        try {
          String soundFile = mSoundFiles[i];
          File outFile = new File(soundDir, soundFile);
          InputStream in = assets.open("soundconsole/" + mSoundFiles[i]);
          // A file is copied again when it is missing or when its length differs from
          // in.available() for the asset stream; for example, a 10,000-byte file whose asset
          // reports 12,000 is overwritten.
          if (!outFile.exists() || in.available() != outFile.length()) {
            OutputStream out = new FileOutputStream(outFile);
            copyStream(in, out);
          }else{
            LogUtils.debug("yks soundfile has exeist = %s",outFile.getAbsoluteFile());
          }
          // On the copy path copyStream has already closed the stream, so this close matters only
          // when the copy was skipped.
          in.close();
        } catch (IOException e) {
          LogUtils.debug("yks Failed to copy asset file: ",e);
        }
      }
    }
  }

  private static void copyAsmrEffectFiles(){
    // asset文件
    AssetManager assets = AppContext.getContext().getAssets();
    String   soundDir    = PathManager.getInstance().getAsmEffectPath();
    String[] mSoundFiles = null;
    try {
      mSoundFiles = assets.list("asmreffect");
    } catch (IOException e) {
      LogUtils.debug("Failed to get asset file list.", e);
    }
    if (mSoundFiles != null) {
      // sdcard
      for (int i = 0; i < mSoundFiles.length ; i++) {
        try {
          String soundFile = mSoundFiles[i];
          File outFile = new File(soundDir, soundFile);
          // Only missing files are copied and existing ones are never replaced, so the size check
          // inside always sees a missing file.
          if(!outFile.exists()){
            InputStream in = assets.open("asmreffect/" + mSoundFiles[i]);
            if (!outFile.exists() || in.available() != outFile.length()) {
              OutputStream out = new FileOutputStream(outFile);
              copyStream(in, out);
            }else{
              LogUtils.debug("yks soundfile has exeist = %s",outFile.getAbsoluteFile());
            }
            in.close();
          }
        } catch (IOException e) {
          LogUtils.debug("yks Failed to copy asset file: ",e);
        }
      }
    }
  }

  
  private static void copyStream(InputStream in, OutputStream out) throws IOException {
    // Copies in 1 KB chunks until end of stream, then closes both streams itself, so callers must
    // not use either stream afterwards.
    byte[] buffer = new byte[1024];
    int read;
    while ((read = in.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
    in.close();
    out.flush();
    out.close();
  }
  
  private static SongInfo getSongInfo(File audio, MediaMetadataRetriever metaData) {
    String filePath = audio.getPath();
    return SongInfo.getSongInfo(metaData, filePath);
  }

  public static void initSoundConsoleAsync(final OnSoundMixInitListener listener) {
    // Same pattern as initSoundMixAsync but for the sound-console assets; the listener runs on the
    // IO thread after the copy.
    ThreadExecutor.IO.execute(new Runnable() {
      @Override
      public void run() {
        copySoundConsoleAssets();
        if(listener != null) {
          listener.onSoundMixInitSuccess();
        }
      }
    });
  }
}
