/*
 * Resolves and creates the app's storage directories. initPaths must run first. It sets the static
 * cachePath and filesPath to the internal cache and files directories, replaces them with
 * PathUtils values (and sets rootPath) when external storage is writable, initializes StorageUtils
 * and creates both base directories. Most getters append a fixed subfolder to one of these bases,
 * create it on every call and return it. getDownloadPath instead asks the host module once and
 * keeps the answer.
 */
package com.dorvinia.lizhifm.common.base.models.storage2;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.utilities.StorageUtils;

import java.io.File;

public class PathManager {

  /**
   * These static bases are shared by every getter; each ends with a slash so subfolder names can
   * be appended directly.
   */
  public static String cachePath = null;
  public static String filesPath = null;
  public static String rootPath = null;

  //文件存放目录
  private static String soundsPath = null;
  //缓存目录
  private String tmpPath = null;
  private String adPath = null; //广告缓存目录

  private String asmEffectPath = null;
  private String soundConsolePath = null;
  private String liveSoundsPath = null;
  private String uploadPath = null;
  private String imagePath = null;
  private String saveImagePath = null;
  private String downloadPath = null;

  private static class InstanceHolder {
    private static final PathManager INSTANCE = new PathManager();
  }

  private PathManager() {

  }

  public static PathManager getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * method to init files and cache file dir
   */
  public void initPaths() {
    // Internal directories are the default, and the external paths below override them only when
    // storage is writable.
    cachePath = AppContext.getContext().getCacheDir().getAbsolutePath() + "/";
    filesPath = AppContext.getContext().getFilesDir().getAbsolutePath() + "/";
    if (DeviceUtils.isExternalStorageWritable()) {
      cachePath = PathUtils.cachePath;
      filesPath = PathUtils.filesPath;
      // rootPath is assigned only in the external branch, so on internal storage it keeps its
      // previous value, null at first.
      rootPath = PathUtils.backupsPath;
    }
    StorageUtils.init(AppContext.getContext());
    // mkdirs also creates any missing parent directories.
    File file = new File(cachePath);
    if (!file.exists()) {
      file.mkdirs();
    }
    File fileSubPath = new File(filesPath);
    if (!fileSubPath.exists()) {
      fileSubPath.mkdirs();
    }
  }

  /**
   * The path is rebuilt from the current cachePath on each call, e.g. cachePath "/x/cache/" gives
   * "/x/cache/tmp/", so a later initPaths changes what this returns.
   */
  public String getTmpPath() {
    tmpPath = cachePath + "tmp/";
    FileUtils.createDirectory(tmpPath);
    return tmpPath;
  }

  public String getAdPath() {
    adPath = cachePath + "ad/";
    FileUtils.createDirectory(adPath);
    return adPath;
  }

  public String getAsmEffectPath() {
    asmEffectPath = filesPath + "asmreffect/";
    FileUtils.createDirectory(asmEffectPath);
    return asmEffectPath;
  }

  public String getSoundConsolePath() {
    soundConsolePath = filesPath + "soundconsole/";
    FileUtils.createDirectory(soundConsolePath);
    return soundConsolePath;
  }

  public String getSoundsPath() {
    soundsPath = filesPath + "sounds/";
    FileUtils.createDirectory(soundsPath);
    return soundsPath;
  }

  public String getLiveSoundsPath() {
    liveSoundsPath = filesPath + "livesounds/";
    FileUtils.createDirectory(liveSoundsPath);
    return liveSoundsPath;
  }

  public String getUploadPath() {
    uploadPath = filesPath + "upload/";
    FileUtils.createDirectory(uploadPath);
    return uploadPath;
  }

  /**
   * Writes into the uploadPath field, so that field holds whichever of the upload or station paths
   * was built most recently.
   */
  public String getStationPath() {
    uploadPath = filesPath + "station/";
    FileUtils.createDirectory(uploadPath);
    return uploadPath;
  }


  public String getImagePath() {
    imagePath = cachePath + "Image/";
    FileUtils.createDirectory(imagePath);
    return imagePath;
  }

  public String getSaveImagePath() {
    saveImagePath = filesPath + "LizhiSaveImage/";
    FileUtils.createDirectory(saveImagePath);
    return saveImagePath;
  }

  public String getDownloadPath() {
    // Asked of the host module only while the field is null: a non-null answer is cached for later
    // calls, while a null answer makes the next call ask again.
    if (downloadPath == null) {
      downloadPath = ServiceLocator.HostServices.hostModule.getDownloadPath();
    }
    return downloadPath;
  }

  /**
   * Static variant that builds the path from filesPath and creates the directory on each call,
   * without touching instance state.
   */
  public static String getGuideSoundPath() {
    FileUtils.createDirectory(filesPath + "guideSound/");
    return filesPath + "guideSound/";
  }

  public static String getUploadIdentityPath() {
    FileUtils.createDirectory(filesPath + "uploadIdentity/");
    return filesPath + "uploadIdentity/";
  }

  /**
   * Returns null until initPaths has run.
   */
  public static String getCachePath() {
    return cachePath;
  }
}
