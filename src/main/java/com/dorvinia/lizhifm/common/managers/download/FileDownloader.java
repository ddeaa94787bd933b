/*
 * Downloads a URL into a local file with resumable HTTP ranges, keeping the server-reported total
 * size in a sibling "<name>.prop" properties file so a later call can tell whether the local file
 * is complete. A static map from URL to listener lists marks which URLs are in flight: the first
 * caller for a URL performs the transfer with up to three attempts, while later callers only
 * register their listener and return false. Intermediate progress goes to the transferring
 * caller's listener, a final 1.0 goes to every listener registered when the copy ends, and after
 * the third failed attempt all registered listeners get onDownloadFailed. A second download method
 * fetches a file with one plain GET, without resume or the listener map.
 */
package com.dorvinia.lizhifm.common.managers.download;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 文件下载的类
 */
@NBSInstrumented
public class FileDownloader {
    /**
     * 正在下载对应的文件监听集合
     */
    private static HashMap<String, List<OnDownloadListener>> downloadListeners = new HashMap<String, List<OnDownloadListener>>();

    /**
     * 判断url是否正在下载
     *
     * @param url 地址
     * @return 是否存在该url的监听集合
     */
    public static boolean isDownloading(String url) {
        return downloadListeners.containsKey(url);
    }

    /**
     * 清除DownloadListeners中对应url的字段
     *
     * @param url 地址
     */
    public static void clearDownloadListeners(String url) {
        if (isDownloading(url)) {
            // After removal, the next downloadFile call for this URL starts its own transfer, and
            // the end-of-copy loop, which reads the map at that moment, finds no listeners to send
            // 1.0 to.
            downloadListeners.remove(url);
        }
    }

    /**
     * 判断文件是否下载完成
     *
     * @param file 本地文件
     * @return 文件长度与记录的大小一致时返回true
     */
    public static boolean isDownloaded(File file) {
        // loadProgressProperties creates an empty .prop file when none exists, so even this query
        // can write to disk.
        Properties prop = loadProgressProperties(file);
        long fileTotalSize = -1L;
        try {
            // A missing or non-numeric size leaves -1, which no file length equals, so the result
            // is false; e.g. recorded size 1024 with a 1024-byte file gives true, with a 512-byte
            // file false.
            fileTotalSize = Long.parseLong(prop.getProperty("size", "-1"));
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return file.exists() && file.length() == fileTotalSize;
    }

    /**
     * Adds a download listener.
     * @param url      The file's url.
     * @param listener The listener.
     */
    public static void addDownloadListener(String url, OnDownloadListener listener) {
        // Registers without starting a transfer; a listener added here while a download runs gets
        // the final 1.0 and any final failure, but not intermediate progress, which only goes to
        // the listener passed to downloadFile.
        List<OnDownloadListener> listeners = downloadListeners.get
                (url);
        if (listeners == null) {
            listeners = new ArrayList<OnDownloadListener>();
            downloadListeners.put(url, listeners);
        }
        listeners.add(listener);
    }

    /**
     * 下载文件
     * @param url      The file's url.
     * @param destFile The dest file.
     * @return True if downloading success.
     */
    public static boolean downloadFile(final String url, final File destFile, OnDownloadListener listener) {
        // 文件为空时直接退出
        if (destFile == null) {
            // Returns without calling the listener, unlike downloadLyricFile, which reports this
            // case as a failure.
            return false;
        }

        // destFile needs a parent path, since both the file and its .prop companion are placed in
        // that directory.
        if (!destFile.getParentFile().exists()) {
            destFile.getParentFile().mkdirs();
        }

        Properties prop = loadProgressProperties(destFile);
        long fileTotalSize = -1L;
        try {
            fileTotalSize = Long.parseLong(prop.getProperty("size", "-1"));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Already complete: returns before the listener is registered, so it receives no callback
        // at all.
        if (destFile.exists() && destFile.length() == fileTotalSize) {
            return true;
        }

        List<OnDownloadListener> listeners = downloadListeners.get(url);
        // The caller's listener is appended even when another call is transferring, so it will
        // still get that transfer's final 1.0 or failure callbacks.
        boolean isDownloading = listeners != null && listeners.size() > 0;
        if (listeners == null) {
            listeners = new ArrayList<OnDownloadListener>();
            downloadListeners.put(url, listeners);
        }
        listeners.add(listener);
        // 避免正在下载的时候，重复进入放弃下载
        if (isDownloading) {
            // False here means only that this call did not do the download; the running transfer
            // reports through the listeners.
            return false;
        }


        int retryTimes = 0;
	    // retryTimes is incremented in the condition, so inside the body it is 1, 2 or 3 and the
	    // checks for >= 3 below identify the last attempt; isDownloading is always false here
	    // because the busy case returned above.
	    while (retryTimes++ < 3 && !isDownloading) {
            OutputStream prgoOutput = null;
            try {
                // Opening this stream truncates the .prop file; the size survives only in the
                // in-memory prop loaded earlier until the callback stores it again, so an attempt
                // that fails before that store leaves the file empty.
                prgoOutput = new FileOutputStream(new File(destFile.getParent(), destFile.getName() + ".prop"));
                LogUtils.debug("FileDownloader.downloadFile url = %s, file = %s, retry = %s", url, destFile, retryTimes);
                final HashMap<String, String> headers = new HashMap<String, String>();
                // The resume offset is the length of whatever partial file is on disk.
                long start = destFile.exists() ? destFile.length() : 0;
                LogUtils.debug("FileDownloader.downloadFile Range = %s - %s", start, "##");
                // Range is sent only when a size was recorded. Example: 500 bytes on disk, no
                // recorded size: a full request returns 200 with length L, the check below sees L
                // != 500 + L, stores size L, deletes the file and throws; the next attempt starts
                // at 0 with size L and passes.
                if (start != 0 && fileTotalSize > 0) {
                    headers.put("Range", "bytes=" + start + "-");
                }
                // Asking for identity encoding keeps Content-Length equal to the number of bytes
                // written to the file, which the size checks depend on.
                headers.put("Accept-Encoding", "identity");
                try {
                    // Re-read each attempt because a failed attempt may have stored a new server
                    // size into prop inside the callback.
                    fileTotalSize = Long.parseLong(prop.getProperty("size", "-1"));
                } catch (Exception e) {
                    LogUtils.error(e);
                    fileTotalSize = -1L;
                }
                if (listener != null) {
                    // Initial progress from the resume offset, e.g. 250 bytes of a 1000-byte file
                    // reports 0.25; with no known size it reports 0.
                    float currentProgress = fileTotalSize > 0 ? (1.0f * start / fileTotalSize) : 0.0f;
                    listener.onProgressChanged(currentProgress);
                }
                final long finalFileTotalSize = fileTotalSize;
                final long currentPosition = start;
                final OutputStream finalPrgoOutput = prgoOutput;
                // If openUrlConnection returns without throwing, the return below counts the
                // attempt as a success, whatever status or body length the callback saw.
                PlatformHttpUtils.openUrlConnection(url, PlatformHttpUtils
                                .getUserAgent("download"),
                        headers, new PlatformHttpUtils.OnUrlConnectionOpenListener() {
                            @Override
                            public void onUrlConnnectionOpen(HttpURLConnection c) throws Exception {
                                int statuseCode = c.getResponseCode();
                                LogUtils.debug("FileDownloader.downloadFile statuseCode = %s", statuseCode);
                                // Any other status skips all work and the callback returns
                                // normally.
                                if (statuseCode == HttpURLConnection.HTTP_OK || statuseCode == HttpURLConnection
                                        .HTTP_PARTIAL) {

                                    // 当前总进度
                                    long totalSize = 0;
                                    // 断点续传的总进度
                                    final String range = c.getHeaderField("Content-Range");
                                    LogUtils.debug("FileDownloader.downloadFile Content-Range = %s", range);
                                    if (range != null) {
                                        // The total is the part after the last '/', e.g. "bytes
                                        // 500-999/1000" gives 1000.
                                        int pos = range.lastIndexOf('/');
                                        if (pos != -1) {
                                            totalSize = Long.parseLong(range.substring(pos + 1));
                                        }
                                    } else {
                                        // Without Content-Range the whole body is the file;
                                        // getContentLength is -1 when the length is unknown.
                                        totalSize = c.getContentLength();
                                    }

                                    LogUtils.debug("FileDownloader.downloadFile totalSize = %s, contentLen = %s, " +
                                                    "fileTotalSize = %s",
                                            totalSize, c.getContentLength(), finalFileTotalSize);
                                    // 检查一下，这个url对应的文件是否和本地存储的是同一个文件
                                    if (totalSize != currentPosition + c.getContentLength() || (finalFileTotalSize > 0 && totalSize != finalFileTotalSize)) {
                                        prop.put("size", String.valueOf(totalSize));
                                        prop.store(finalPrgoOutput, "");
                                        finalPrgoOutput.flush();
                                        destFile.delete();
                                        throw new Exception("this url[" + url + "] download file[" + destFile.getAbsolutePath() + "] is changed.");
                                    } else { // 写入progress的size文件
                                        prop.put("size", String.valueOf(totalSize));
                                        prop.store(finalPrgoOutput, "");
                                        finalPrgoOutput.flush();
                                    }
                                    // A zero or unknown content length skips the copy yet still
                                    // counts as success.
                                    if (c != null && c.getContentLength() > 0) {
                                        // 开始下载
                                        InputStream input = null;
                                        RandomAccessFile output = null;
                                        try {
                                            input = c.getInputStream();
                                            output = new RandomAccessFile(destFile, "rw");
                                            // Mode "rw" keeps existing bytes, and seeking to the
                                            // offset appends the new range after the partial data.
                                            output.seek(currentPosition);

                                            byte[] buffer = new byte[4096];
                                            int readed;
                                            long lastTime = System.currentTimeMillis();
                                            long position = currentPosition;
                                            float downloadedSize = position * 1.0f / totalSize;
                                            while ((readed = input.read(buffer)) > 0) {
                                                output.write(buffer, 0, readed);
                                                position += readed;
                                                // Progress is reported when over a second has passed
                                                // or it rose by more than 0.3 since the last report;
                                                // with 1000 bytes and a last report at 0.2, passing
                                                // byte 500 reports even within the second.
                                                if (System.currentTimeMillis() - lastTime > 1000 || (position * 1.0f / totalSize) - downloadedSize > 0.3) {
                                                    lastTime = System.currentTimeMillis();
                                                    LogUtils.debug("FileDownloader.downloadFile before oldProgress = %s", downloadedSize);
                                                    downloadedSize = (position * 1.0f / totalSize);
                                                    LogUtils.debug("FileDownloader.downloadFile after oldProgress = %s", downloadedSize);
                                                    if (listener != null) {
                                                        listener.onProgressChanged(downloadedSize);
                                                    }
                                                }
                                            }
                                            // 下载成功
                                            List<OnDownloadListener> downloadListeners = FileDownloader.downloadListeners.get
                                                    (url);
                                            if (downloadListeners != null && downloadListeners.size() > 0) {
                                                for (OnDownloadListener listener : downloadListeners) {
                                                    if (listener != null) {
                                                        listener.onProgressChanged(1.0f);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // A copy error deletes the partial file, so the next
                                            // attempt starts from byte 0 instead of resuming.
                                            if (destFile.exists()) {
                                                destFile.delete();
                                            }
                                            throw e;
                                        } finally {
                                            if (input != null) {
                                                input.close();
                                            }
                                            if (output != null) {
                                                output.close();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                );
                // Dropping the entry lets the next call for this URL start a new transfer or take
                // the early-success path.
                downloadListeners.remove(url);
                return true;
            } catch (Exception e) {
                LogUtils.error(e);
                // Failure callbacks fire only after the third attempt; earlier exceptions are just
                // logged and the loop retries.
                if (retryTimes >= 3) {
                    listeners = FileDownloader.downloadListeners.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (OnDownloadListener failedListener : listeners) {
                            if (failedListener != null) {
                                failedListener.onDownloadFailed(e);
                            }
                        }
                    }
                }
            } finally {
                // 多次失败后，不再监听当前url的文件
                if (retryTimes >= 3) {
                    // On the third attempt this also runs after success, when the entry was
                    // already removed; afterwards no listener for the URL remains.
                    listeners = FileDownloader.downloadListeners.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        listeners.clear();
                    }
                    downloadListeners.remove(url);
                }
                if (prgoOutput != null) {
		            try {
			            prgoOutput.close();
		            } catch (Exception e) {
			            LogUtils.error(e);
		            }

                }
            }
        }
        // Reached only after three attempts that all threw.
        downloadListeners.remove(url);
        return false;
    }

    /**
     * 读取下载进度属性文件，不存在时创建
     * @param destFile 下载的目标文件
     * @return 进度属性，读取失败时为空
     */
    private static Properties loadProgressProperties(File destFile) {
        // The companion file sits next to destFile with ".prop" appended to its name.
        File prgoFile = new File(destFile.getParent(), destFile.getName() + ".prop");
        if (prgoFile.exists() && prgoFile.isFile()) {
            InputStream prgoInput = null;
            try {
                prgoInput = new FileInputStream(prgoFile);
                Properties prop = new Properties();
                prop.load(prgoInput);
                return prop;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (prgoInput != null) {
                    try {
                        prgoInput.close();
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        } else if (!prgoFile.exists()){
            try {
                prgoFile.createNewFile();
            } catch (IOException e) {
                LogUtils.error(e);
            }
        }
        return new Properties();
    }


	/**
	 * 下载字幕文件
	 * @param url 下载地址
	 * @param destFile 下载文件的路径
	 * @return true = 下载成功, false = 下载失败
	 */
	public static boolean downloadLyricFile(final String url, final File destFile, OnDownloadListener listener) {
		// Requests the whole file with no Range and never writes a size to the .prop file, so the
		// early-success check below only passes if a size was recorded elsewhere.
		LogUtils.debug("downloadLyricFile url is %s", url);
		// 文件或地址为空时直接退出
		if (destFile == null || StringUtils2.isBlankOrNull(url)) {
			if (listener != null) {
				listener.onDownloadFailed(new Exception("file is null or url is null"));
			}
			return false;
		}

		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}

		Properties prop = loadProgressProperties(destFile);
		long fileTotalSize = -1L;
		try {
			fileTotalSize = Long.parseLong(prop.getProperty("size", "-1"));
		} catch (Exception e) {
			LogUtils.error(e);
		}
		if (destFile.exists() && destFile.length() == fileTotalSize) {
			return true;
		}

		// Three attempts; the listener hears of a failure only on the last one, when i is 2.
		for (int i = 0; i < 3; i ++) {
			OutputStream prgoOutput = null;
			InputStream input = null;
			try {
				HttpURLConnection c = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(url).openConnection());
				c.connect();
				// Any status other than 200, including 206, throws and counts as a failed attempt.
				if (c.getResponseCode() != 200) {
					throw new Exception("Server returned HTTP " + c.getResponseCode()
							+ " " + c.getResponseMessage());
				}
				input = c.getInputStream();
				// Opening truncates destFile, so each attempt rewrites it from the start.
				prgoOutput = new FileOutputStream(destFile);
				byte buf[] = new byte[4096];
				// 写到本地
				do {
					int numread = input.read(buf);
					if (numread == -1) {
						break;
					}
					prgoOutput.write(buf, 0, numread);
				} while (true);
				LogUtils.debug("downloadLyricFile success");
				// Returning from the try still runs the finally block, which closes both streams.
				return true;
			} catch (Exception e) {
				LogUtils.error(e);
				if (i >= 2 && listener != null) {
					LogUtils.debug("downloadLyricFile onDownloadFailed.");
					listener.onDownloadFailed(e);
				}
			} finally {
				if (prgoOutput != null) {
					try {
						prgoOutput.close();
					} catch (Exception e) {
						LogUtils.error(e);
					}

				}

				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
						LogUtils.error(e);
					}

				}
			}
		}
		return false;
	}

    /**
     * Progress values are fractions of the total size, from 0 to 1.
     */
    public interface OnDownloadListener {
        void onProgressChanged(float progress);

        void onDownloadFailed(Exception e);
    }
}
