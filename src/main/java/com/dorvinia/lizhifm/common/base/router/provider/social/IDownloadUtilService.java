/*
 * Declares download operations for external material, keyed by URL. A download starts into a file
 * path with a listener and is paused or cancelled by the same URL; an MD5 helper and a URL check
 * complete the contract.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.download.DownloadListener;

public interface IDownloadUtilService extends IBaseService {

    void downloadExternalMaterial(String url, String filePath, DownloadListener downloadListener);
    void pauseDownloadExternalMaterial(String url);
    void cancel(String url);
    String getMd5String(String key);
    boolean checkIsExternalResource(String url);
}
