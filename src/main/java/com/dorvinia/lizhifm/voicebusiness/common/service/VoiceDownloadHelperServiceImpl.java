/*
 * Forwards download setup and CDN host registration to the DownloadVoiceManager singleton. init
 * passes the context to the manager's init, and the two host savers hand the same key and list to
 * different manager methods. getDownloadMaterial returns the manager's material service unchanged.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.provider.voice.IDownloadMaterialService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceDownloadHelperService;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;

import java.util.List;

public class VoiceDownloadHelperServiceImpl implements IVoiceDownloadHelperService {
    @Override
    public void init(Context context) {
        DownloadVoiceManager.getInstance().init(context);
    }

    @Override
    public void saveValidCdnHostToDownloader(String key, List<String> urls) {
        DownloadVoiceManager.getInstance().saveValidCdnHost2(key, urls);
    }

    @Override
    public void savePValidCdnHostToDownloader(String key, List<String> urls) {
        DownloadVoiceManager.getInstance().savePValidCdnHost(key, urls);
    }

    @Override
    public IDownloadMaterialService getDownloadMaterial() {
        return DownloadVoiceManager.getInstance().getMaterialService();
    }
}
