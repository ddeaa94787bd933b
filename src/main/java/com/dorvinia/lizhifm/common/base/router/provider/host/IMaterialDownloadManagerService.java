/*
 * Declares controls for downloading material files: resuming and pausing a MaterialInfo, looking
 * up a Download by URL or its progress data by material, and reading the queued materials and the
 * download path.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.voicedownload.DownloadingData;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.List;

public interface IMaterialDownloadManagerService extends IBaseService{


    void resume(BaseActivity context, MaterialInfo materialInfo);

    void pause(MaterialInfo materialInfo);

    Download getDownload(String url);

    DownloadingData getDownloadingData(MaterialInfo material);

    List<MaterialInfo> getMaterialQueue();

    String getMaterialDownloadPath();
}
