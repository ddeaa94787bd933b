/*
 * Eagerly created singleton that configures the shared download manager for one task at a time on
 * three threads, starts downloads through it, and keeps the URLs of accepted downloads until a
 * finish callback removes them.
 */
package com.dorvinia.lizhifm.common.managers.ad;

import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.download.DownloadTaskFinishListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 广告下载管理器
 */
public class AdDownloadManager implements DownloadTaskFinishListener {

    private List<String> downloadingUrls; // 正在下载的资源 URL
    private static volatile AdDownloadManager instance = new AdDownloadManager();

    private AdDownloadManager() {
        // Wrapped in a synchronized list so adds from download and removals from the finish
        // callback can come from different threads without corrupting it.
        downloadingUrls = Collections.synchronizedList(new LinkedList<>());
        DownloadConfig downloadConfig = new DownloadConfig.DownloadConfigBuilder().setMaxTaskCount(1).setThreadCount(3).build();
        DownloadManager.getInstance().init(AppContext.getContext(), downloadConfig);
    }

    public static AdDownloadManager getInstance() {
        return instance;
    }


    public void download(DownloadRequest request, String url, DownloadListener listener) {
        // The URL is recorded only when the download manager accepts the request and returns true.
        if (DownloadManager.getInstance().download(request, url, listener)) {
            downloadingUrls.add(url);
        }
    }

    @Override
    public void onDownloadTaskFinish(String url) {
        // List.remove drops only the first matching entry, so a URL added twice stays listed once.
        downloadingUrls.remove(url);
    }
}
