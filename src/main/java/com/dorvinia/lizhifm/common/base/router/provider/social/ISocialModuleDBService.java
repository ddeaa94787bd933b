/*
 * Service contract that receives the BuildTable map and hands out two storages: ISocialPlatStorage
 * for platform profiles keyed by user id and ISocialUploadSongStorage for UploadSongData keyed by
 * uploading id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialPlatStorage;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialUploadSongStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import java.util.HashMap;

/**
 * 由 SocialModuleDBService 实现
 */
public interface ISocialModuleDBService extends IBaseService {
    ISocialPlatStorage getSocialPlatStorage();

    ISocialUploadSongStorage getSocialUploadSongStorage();

    void initBuildTable(HashMap<String, BuildTable> hashMap);
}
