/*
 * Uploads native crash dumps to a crash server, and only over Wi-Fi. start checks Wi-Fi and asks
 * the auth endpoint for a token. The token arrives in an async callback, which walks the native
 * crash directory, zips each .dmp file into a named archive, deletes other stray files and posts
 * each archive with the token as multipart form data. An archive is deleted only after its upload
 * succeeds, so failed uploads stay on disk for a later run. The singleton owns one
 * AsyncHttpClient, which both the auth request and the upload requests use.
 */
package com.dorvinia.lizhifm.network.crashupload;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CrashUploadManager {

  /**
   * volatile lets other threads see a fully built instance, which the unsynchronised first check
   * in getInstance relies on.
   */
  private static volatile CrashUploadManager instance = null;

  private AsyncHttpClient httpClient = new AsyncHttpClient();

  private String authUrl = "https://crash.example/auth";

  private String uploadUrl = "https://crash.example/voiceUpload";

  /**
   * Double-checked locking: the outer check skips the class lock once the instance exists, and the
   * inner check stops two threads that both saw null from each creating one.
   */
  public static CrashUploadManager getInstance() {
    if (instance == null) {
      synchronized (CrashUploadManager.class) {
        if (instance == null) {
          instance = new CrashUploadManager();
        }
      }
    }
    return instance;
  }

  /**
   * Off Wi-Fi nothing happens; the upload itself starts only from the auth callback in
   * requestAuthToken.
   */
  public void start() {
    if (NetworkUtils.isWifiConnected(AppContext.getContext())) {
      // wifi情况下再走后面的逻辑
      requestAuthToken();
    }
  }

  private void uploadAll(String tokenId) {

    File root = new File(PathUtils.getNativeCrashRoot());
    List<File> files = new LinkedList<File>();
    File[] fileArray = root.listFiles();
    if (fileArray != null) {
      for (File file : fileArray) {
        if (file.isDirectory()) {
          files.add(file);
        }
      }

      // Logs are gathered for each top-level directory and posted once it is scanned; the posts
      // are queued on the async client, so this loop does not wait for them.
      for (File file : files) {
        List<File> logs = new LinkedList<File>();
        File[] subFiles = file.listFiles();
        // 这个一般不会是null，但是有时候真的遇到了
        if (subFiles != null) {
          for (File sub : subFiles) {
            // A subdirectory whose listing comes back null is skipped.
            if (sub.isDirectory() && sub.listFiles() != null) {
              for (File log : sub.listFiles()) {
                if (log.isFile()) {
                  // A .dmp is replaced by its zip; if compression fails the result is null, the
                  // .dmp stays on disk and nothing is sent for it.
                  if (log.getName().endsWith(".dmp")) {
                    // 是日志,压缩日志
                    log = compressCrashLog(log, file.getName());
                  } else if (log.getName().startsWith("Lizhi_crash_") &&
                      log.getName().endsWith(".log.zip")) {
                    // 是crash压缩文件不处理
                  } else {
                    // 是其他的文件,删除
                    log.delete();
                    // Deleted files are recorded as null, and uploadFile ignores null, so they are
                    // never sent.
                    log = null;
                  }
                  logs.add(log);
                }
              }
            }
          }

          for (File log : logs) {
            uploadFile(log, tokenId);
          }
        }
      }
    }
  }

  /**
   * Skips null or missing files. Sends mytoken, version_code and the file as a form part; the file
   * is deleted only in onSuccess, so a failed post leaves it for the next start.
   */
  private void uploadFile(final File file, String tokenId) {
    if (file != null && file.exists()) {
      RequestParams params = new RequestParams();
      try {
        params.put("mytoken", tokenId);
        params.put("version_code", DeviceUtils2.getVersionCode(AppContext.getContext()));
        // If the file vanished after the exists check, the FileNotFoundException is only logged.
        params.put("file", file, "multipart/form-data");
      } catch (FileNotFoundException e) {
        LogUtils.error(e);
      }

      TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        @Override public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
          LogUtils.debug("HttpUploadManager voiceUpload onFailure file=%s, statusCode=%s, "
              + "responseString=%s", file.getPath(), statusCode, responseString);
        }

        @Override public void onSuccess(int statusCode, Header[] headers, String responseString) {
          LogUtils.debug("HttpUploadManager voiceUpload onSuccess file: %s", file.getPath());
          if (file != null && file.exists()) {
            file.delete();
          }
        }
      };
      LogUtils.debug("HttpUploadManager ready to voiceUpload file=%s", file.getPath());
      // Posted with no context and no extra headers.
      httpClient.post(null, uploadUrl, null, params, null, responseHandler);
    }
  }

  /**
   * 请求压缩包上传token
   */
  private void requestAuthToken() {
    // The auth body is JSON with username, the digested password and the channel as clientid; if
    // digesting fails, the password key is left out and the request is still sent.
    JSONObject authParams = new JSONObject();
    try {
      authParams.put("username", "upload_user");

      try {
        String passwd = DigestUtils.digestString("YOUR_UPLOAD_PASSWORD");
        authParams.put("password", passwd);
      } catch (Exception e) {
        LogUtils.error(e);
      }

      authParams.put("clientid", DeviceUtils2.getChannel());
    } catch (JSONException e) {
      LogUtils.error(e);
    }

    JsonHttpResponseHandler authHandler = new JsonHttpResponseHandler() {

      // Only a response carrying tokenid starts uploadAll, which runs inside this callback; its
      // exceptions are caught and logged here. A response without tokenid uploads nothing.
      @Override public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        LogUtils.debug("HttpUploadManager auth onSuccess statusCode=%s", statusCode);
        if (response != null && response.has("tokenid")) {
          try {
            String tokenId = response.getString("tokenid");
            LogUtils.debug("HttpUploadManager auth onSuccess tokenId received");
            try {
              uploadAll(tokenId);
            } catch (Exception e) {
              LogUtils.error(e);
            }
          } catch (JSONException e) {
            LogUtils.error(e);
          }
        }
        super.onSuccess(statusCode, headers, response);
      }

      @Override public void onFailure(int statusCode, Header[] headers, Throwable throwable,
          JSONObject errorResponse) {
        LogUtils.debug("HttpUploadManager auth onFailure statusCode=%s,errorResponse=%s", statusCode,
            errorResponse);
        super.onFailure(statusCode, headers, throwable, errorResponse);
      }
    };

    try {
      String jsonStr;
      // authParams is declared a JSONObject, so the instrumented toString branch is the one taken.
      if (!(authParams instanceof JSONObject)) {
        jsonStr = authParams.toString();
      } else {
        jsonStr = NBSJSONObjectInstrumentation.toString(authParams);
      }
      // getBytes can throw UnsupportedEncodingException, an IOException, which the catch below
      // logs.
      ByteArrayEntity entity = new ByteArrayEntity(jsonStr.getBytes("UTF-8"));
      httpClient.post(null, authUrl, entity, "application/json", authHandler);
    } catch (IOException e) {
      LogUtils.error(e);
    }
  }

  /**
   * 压缩crash文件,并计算MD5
   */
  private File compressCrashLog(File file, String dirName) {
    // Zips one file into its own directory: it writes a temp archive, then renames it. It returns
    // the renamed archive, or null if the file is missing, a step throws, or the rename fails.
    File zipFile = null;
    if (file.exists()) {
      File tmpfile = null;
      FileOutputStream fos = null;
      ZipOutputStream out = null;
      BufferedInputStream bis = null;
      try {
        tmpfile = File.createTempFile("tmp_crash", ".zip", file.getParentFile());
        // The MD5 covers the original uncompressed bytes, fed in the same 4096-byte loop that
        // writes the zip.
        MessageDigest md = MessageDigest.getInstance("MD5");
        fos = new FileOutputStream(tmpfile);
        CheckedOutputStream cos = new CheckedOutputStream(fos, new CRC32());
        out = new ZipOutputStream(cos);
        bis = new BufferedInputStream(new FileInputStream(file));
        ZipEntry entry = new ZipEntry(file.getName());
        out.putNextEntry(entry);
        int count;
        byte data[] = new byte[4096];
        while ((count = bis.read(data, 0, 4096)) != -1) {
          md.update(data, 0, count);
          out.write(data, 0, count);
        }
        bis.close();
        out.flush();
        out.close();

        // Example: dir "abc", channel "c1" and version 120 give
        // Lizhi_crash_<millis>_abc_<md5hex>_c1_120.log.zip. uploadAll keeps files with this prefix
        // and suffix as already compressed.
        File target = new File(file.getParentFile(),
            "Lizhi_crash_" + System.currentTimeMillis() + "_" + dirName + "_" + DigestUtils.toHex(
                md.digest()) + "_" + DeviceUtils2.getChannel() + "_" + DeviceUtils2.getVersionCode(
                AppContext.getContext()) + ".log.zip");

        if (!tmpfile.renameTo(target)) {
          return zipFile;
        }
        // The source .dmp is deleted only once the archive is in place.
        file.delete();
        return target;
      } catch (Exception e) {
        LogUtils.error(e);
      } finally {
        StreamUtils.closeQuietly(bis);
        StreamUtils.closeQuietly(out);
        StreamUtils.closeQuietly(fos);
        // After a successful rename the temp file no longer exists, so this only removes what a
        // failed write or rename left behind.
        if (tmpfile != null && tmpfile.exists()) {
          tmpfile.delete();
        }
      }
    }
    return zipFile;
  }
}
