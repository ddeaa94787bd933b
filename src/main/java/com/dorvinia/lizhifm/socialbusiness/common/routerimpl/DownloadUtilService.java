/*
 * Adapts the download interface to SongDownloadHelper: each method forwards its arguments
 * unchanged to one static helper call and adds no state or checks of its own.
 */
package com.dorvinia.lizhifm.socialbusiness.common.routerimpl;

import com.dorvinia.lizhifm.common.base.router.provider.social.IDownloadUtilService;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;

public class DownloadUtilService implements IDownloadUtilService {
    @Override
    public boolean checkIsExternalResource(String url) {
        return SongDownloadHelper.isThirdPartyUrl(url);
    }

    @Override
    public void downloadExternalMaterial(String url, String format, DownloadListener downloadListener) {
        SongDownloadHelper.downloadToMusicDir(url, format, downloadListener);
    }

    /**
     * The returned key is whatever SongDownloadHelper.toFileName derives from source.
     */
    @Override
    public String getMd5String(String source) {
        return SongDownloadHelper.toFileName(source);
    }

    @Override
    public void cancel(String md5) {
        SongDownloadHelper.cancelDownload(md5);
    }

    @Override
    public void pauseDownloadExternalMaterial(String md5) {
        SongDownloadHelper.deleteDownload(md5);
    }
}
