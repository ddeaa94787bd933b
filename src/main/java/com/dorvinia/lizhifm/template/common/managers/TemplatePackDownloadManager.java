/*
 * Downloads template pack files into the template directory and reports which files are still
 * missing. Each file is named by the digest of its URL. download() writes to that name plus .tmp
 * and renames the file only on completion, so a file under the bare digest name marks a finished
 * download; isDownloaded and the music check in countMissingFiles rely on this. Pause, cancel and
 * failure all reach the caller as onDownloadFailed.
 */
package com.dorvinia.lizhifm.template.common.managers;

import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplatePackDownloadManager {


    private static volatile TemplatePackDownloadManager instance = new TemplatePackDownloadManager();


    public static TemplatePackDownloadManager getInstance() {
        return instance;
    }




    public boolean isDownloaded(String url)
    {
        // Must use the same digest as download() so the looked-up name matches the renamed file.
        final String fileName = DigestUtils.digestQuietly(url);
        return new File(TemplateDownloadHelper.templateDir + fileName).exists();
    }



    /**
     * Images and the cover are checked against the image loader's disk cache, and music against
     * the template directory. For example, three image URLs with one cached, a null cover and a
     * music URL whose file is absent give 2 + 0 + 1 = 3.
     */
    public int countMissingFiles(TemplatePack templatePack,String coverUrl){

        List<String> contentUrls = new ArrayList<>();
        contentUrls.addAll(templatePack.getImageUrls());
        if(coverUrl!=null){
            contentUrls.add(coverUrl);
        }

        int i=0;
        for (String contentUrl : contentUrls) {
            // Files fetched by download() are not seen here, since images are looked up only in
            // the image loader cache.
            if (LZImageLoader.getInstance().getDiskCacheFile(contentUrl)==null){
                ++i;
            }
        }
        if(!StringUtils2.isEmpty(templatePack.musicUrl)){
            String fileName = DigestUtils.digestQuietly(templatePack.musicUrl);
            if(!new File(TemplateDownloadHelper.templateDir + fileName).exists()){
                ++i;
            }
        }

        return i;
    }




    public void download(final String url,final OnDownloadCompleted listener){
        final String fileName = DigestUtils.digestQuietly(url);
        // The .tmp suffix keeps a partly written file from passing isDownloaded.
        final String tmpFileName = fileName+".tmp";
        final String savePath = TemplateDownloadHelper.templateDir;

        File tmpFile = new File(TemplateDownloadHelper.templateDir + tmpFileName);
        // A temporary file left from an earlier attempt is removed so the new download writes into
        // a fresh file.
        if(tmpFile.exists()) {
            boolean isDeleted = tmpFile.delete();
            LogUtils.info("kfrb  删除临时文件："+isDeleted);
        }


        final DownloadRequest downloadRequest = new DownloadRequest.Builder()
                .setName(tmpFileName).setUri(url).setScannable(false).setFolder(new File(savePath)).build();

        // The URL doubles as the data source key handed to DownloadManager.
        TemplateDownloadHelper.getInstance().startDownload(downloadRequest, url, new DownloadListener() {

            // completion may be reported more than once; it is handled only the first time
            boolean completed = false;

            @Override
            public void onStarted(String key) {
                LogUtils.info("kfrb  开始下载，fileName=" + fileName+",   url="+url);
            }

            @Override
            public void onConnecting(String key) {

            }

            @Override
            public void onConnected(String key, long total, boolean isRangeSupport) {

            }

            @Override
            public void onProgress(String key, long finished, long total, int progress) {

            }

            @Override
            public void onCompleted(String key) {
                if (!completed) {
                    completed = true;
                    LogUtils.info("kfrb  下载完成，fileName=" + fileName+",   url="+url);
                    File tempFile = new File(TemplateDownloadHelper.templateDir + tmpFileName);
                    File saveFile = new File(TemplateDownloadHelper.templateDir + fileName);
                    // The rename is skipped when no temporary file exists; the listener is
                    // notified either way.
                    if (tempFile.exists()) {
                        FileUtils.moveFile(tempFile, saveFile);
                    }

                    if(listener!=null){
                        listener.onDownloadCompleted();
                    }
                }

            }

            @Override
            public void onDownloadPaused(String key) {
                LogUtils.info("kfrb  暂停下载，fileName=" + fileName+",   url="+url);
                if(listener!=null){
                    listener.onDownloadFailed();
                }

            }

            @Override
            public void onDownloadCanceled(String key) {
                LogUtils.info("kfrb  下载停止，fileName=" + fileName+",   url="+url);
                if(listener!=null){
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onFailed(String key, DownloadException e) {
                LogUtils.info("kfrb  下载失败，fileName=" + tmpFileName + ",   Message=" + e.getMessage()+",   Code="+e.getErrorCode()+",   url="+url);
                // Only this path removes the temporary file. Cancel leaves it for the next
                // download() to delete.
                File tempFile = new File(TemplateDownloadHelper.templateDir + tmpFileName);
                if (tempFile.exists()) {
                    boolean isDeleted = tempFile.delete();
                    LogUtils.info("kfrb  下载失败，删除文件："+isDeleted);
                }
                if(listener!=null){
                    listener.onDownloadFailed();
                }
            }

        });

    }



    /**
     * Callback pair for download(). Completion is reported at most once per call, while
     * onDownloadFailed may follow a pause, a cancel or an error.
     */
    public interface OnDownloadCompleted {

        void onDownloadCompleted();
        void onDownloadFailed();


    }

}
