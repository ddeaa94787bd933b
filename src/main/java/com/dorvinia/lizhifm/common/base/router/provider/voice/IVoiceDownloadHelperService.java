/*
 * Service contract with a Context init, two calls that save CDN host lists under a key, and a
 * getter for the IDownloadMaterialService that works on download jobs by job id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import android.content.Context;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IDownloadMaterialService;
import java.util.List;

/**
 * 由 VoiceDownloadHelperServiceImpl 实现
 */
public interface IVoiceDownloadHelperService extends IBaseService {
    void init(Context context);

    void saveValidCdnHostToDownloader(String key, List<String> urls);

    void savePValidCdnHostToDownloader(String key, List<String> urls);

    IDownloadMaterialService getDownloadMaterial();
}
