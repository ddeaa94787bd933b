/*
 * Holds one eagerly created instance whose construction configures the shared DownloadManager, and
 * forwards download requests to it. Because templateDir is declared before instance, the directory
 * path is resolved and created first. Any first use of this class, even reading templateDir, also
 * initialises the download manager, so AppContext must already hold a context by then.
 */
package com.dorvinia.lizhifm.template.common.managers;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.download.DownloadConfig;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.template.common.models.storage.TemplateDirectory;

public class TemplateDownloadHelper {



    public static final String templateDir = TemplateDirectory.getDirectory();


    private static volatile TemplateDownloadHelper instance = new TemplateDownloadHelper();



    private TemplateDownloadHelper() {


        // This configuration is applied once, when the class loads, and governs every download
        // started through startDownload.
        DownloadConfig downloadConfig = new DownloadConfig.DownloadConfigBuilder()
                .setMaxTaskCount(1)
                .setThreadCount(3)
                .build();

        DownloadManager.getInstance().init(AppContext.getContext(), downloadConfig);
    }




    public static TemplateDownloadHelper getInstance() {
        return  instance;
    }


    public void startDownload(DownloadRequest request, @NonNull String dataSourceKey, DownloadListener listener){

        DownloadManager.getInstance().download(request,dataSourceKey,listener);
    }




}
