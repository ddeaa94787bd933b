/*
 * Gives other modules access to the material download queue by forwarding each call to the
 * MaterialDownloadManager singleton, which holds the queue. The class keeps no state of its own.
 * pause and resume take a MaterialInfo, with resume also needing the activity, while getDownload
 * looks a material up by its string key.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMaterialDownloadManagerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.MaterialDownloadManager;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.List;

public class MaterialDownloadManagerServiceImpl implements IMaterialDownloadManagerService {
    @Override
    public List<MaterialInfo> getMaterialQueue() {
        return MaterialDownloadManager.getInstance().getMaterialQueue();
    }

    @Override
    public void pause(MaterialInfo info) {
        MaterialDownloadManager.getInstance().pause(info);
    }

    @Override
    public void resume(BaseActivity activity, MaterialInfo info) {
        MaterialDownloadManager.getInstance().resume(activity, info);
    }

    @Override
    public Download getDownload(String material) {
        return MaterialDownloadManager.getInstance().getDownload(material);
    }

    @Override
    public DownloadingData getDownloadingData(MaterialInfo materialInfo) {
        return MaterialDownloadManager.getInstance().getDownloadingData(materialInfo);
    }

    /**
     * Reads the static downloadDir field directly instead of going through getInstance(), so the
     * manager instance is not looked up here.
     */
    @Override
    public String getMaterialDownloadPath() {
        return MaterialDownloadManager.downloadDir;
    }
}
