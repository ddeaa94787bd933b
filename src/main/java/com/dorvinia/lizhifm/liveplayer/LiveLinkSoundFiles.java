/*
 * Keeps the live-link call sound files in the storage directory returned by
 * StorageUtils.getSoundsLiveLinkPath(). It checks that each name in one string array exists there,
 * and it copies asset files from "soundslivelink" into that directory, pairing two string arrays
 * by index. It also returns the paths of two fixed MP3 files, or null when a file is absent.
 * LiveLinkStatusPlayer calls hasSoundFiles first and copies only when it returns false.
 */
package com.dorvinia.lizhifm.liveplayer;

import android.content.Context;
import android.content.res.AssetManager;

import com.dorvinia.lizhifm.ndklib.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.utilities.StorageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LiveLinkSoundFiles {

  /**
   * Starts as false and becomes true only when the directory exists; the loop then turns it back
   * to false at the first missing name. With an existing directory and an empty name array, the
   * result is true.
   */
  public boolean hasSoundFiles(Context context) {
    boolean hasFiles = false;
    File dir = new File(StorageUtils.getSoundsLiveLinkPath());
    if (dir.exists()) {
      String[] names = context.getResources().getStringArray(R.array.sdcard_sounds_live_link);
      hasFiles= true;

      for (int i = 0; i < names.length; ++i) {
        final File p = new File(StorageUtils.getSoundsLiveLinkPath(), names[i]);
        if (!p.exists()) {
          hasFiles = false;
          break;
        }
      }
      return hasFiles;
    }
    return hasFiles;
  }

  /**
   * The file name is appended with no separator, unlike hasSoundFiles, which uses File(parent,
   * child). Null tells the caller to skip playing the connecting sound.
   */
  public String getConnectingFilePath() {
    String connectingPath = StorageUtils.getSoundsLiveLinkPath()+ "通话连接中" + ".mp3";
    final File p = new File(connectingPath);
    if (!p.exists()) {
      LogUtils.debug("soundslivelink getConnectingFilePath file does not exist");
      connectingPath = null;
    }
    return connectingPath;
  }

  /**
   * Builds the path the same way as getConnectingFilePath and returns null when the disconnect
   * file does not exist.
   */
  public String getDisconnectFilePath() {
    String connectingPath = StorageUtils.getSoundsLiveLinkPath() + "通话断开" + ".mp3";
    final File p = new File(connectingPath);
    if (!p.exists()) {
      LogUtils.debug("soundslivelink getDsconnectFilePath file does not exist");
      connectingPath = null;
    }
    return connectingPath;
  }

  /**
   * The result is whatever copyAssets returns, so it is true even if some individual files failed
   * to copy.
   */
  public boolean copySoundFiles(Context context) {
    boolean bCopied = false;
    LogUtils.debug("soundslivelink files copying");
    String[] newNames = context.getResources().getStringArray(R.array.asset_sounds_live_link);
    String[] sdcardNames = context.getResources().getStringArray(R.array.sdcard_sounds_live_link);

    if (newNames != null && sdcardNames != null) {
      bCopied = copyAssets(context,newNames, sdcardNames);
      if (bCopied) {
        LogUtils.debug("soundslivelink files copy done");
      }
    }
    return bCopied;
  }

  /**
   * Copies newNames[i] from the asset folder to sdcardNames[i] in storage, stopping at the shorter
   * array. The asset listing only acts as a gate and its contents are not compared with newNames.
   * Once the listing succeeds, the result is true even when some copies fail.
   */
  private boolean copyAssets(Context context, final String[] newNames, final String[] sdcardNames) {
    boolean isCopied = false;
    AssetManager assetManager = context.getAssets();
    String[] assetFiles = null;
    try {
      assetFiles = assetManager.list("soundslivelink");
    }
    catch (IOException e) {
      LogUtils.debug("soundslivelink Failed to get asset file list.", e);
    }
    if (assetFiles != null) {
      for (int i = 0; i < newNames.length && i < sdcardNames.length; ++i) {
        InputStream in = null;
        OutputStream out = null;
        final File outFile = new File(StorageUtils.getSoundsLiveLinkPath(), sdcardNames[i]);
        try {
          // Deletes the existing target first so that it is replaced rather than kept stale.
          if (outFile.exists()) {
            outFile.delete();
          }
          in = assetManager.open("soundslivelink" + "/" + newNames[i]);
          out = new FileOutputStream(outFile);
          copyStream(in, out);

        }
        catch (IOException e) {
          LogUtils.debug("soundslivelink Failed to copy asset file: ", e);
          // Removes a partly written file so that hasSoundFiles does not count it as present.
          outFile.delete();
        }
        finally {
          closeQuietly(in);
          closeQuietly(out);
        }
      }
      isCopied = true;
    } else {
      LogUtils.debug("soundslivelink in assert files does not exist");
    }
    return isCopied;
  }

  /**
   * Copies in 1 KB chunks and closes both streams itself; the later closeQuietly calls then close
   * them a second time.
   */
  private void copyStream(InputStream in, OutputStream out) throws IOException {
    byte[] buf = new byte[1024];
    int len;
    while ((len = in.read(buf)) != -1) {
      out.write(buf, 0, len);
    }
    in.close();
    out.flush();
    out.close();
  }

  /**
   * Errors from close are dropped so that one stream failing to close does not stop the other from
   * being closed.
   */
  private static void closeQuietly(Closeable c) {
    if (c != null) {
      try {
        c.close();
      } catch (IOException ignored) {
      }
    }
  }

}
