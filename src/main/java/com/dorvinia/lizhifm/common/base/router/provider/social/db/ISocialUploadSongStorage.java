/*
 * Storage contract returning the UploadSongData stored under a long uploading id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social.db;

import com.dorvinia.lizhifm.common.base.models.bean.social.UploadSongData;

/**
 * 由 UploadSongStorage 实现
 */
public interface ISocialUploadSongStorage {
    UploadSongData getUploadSongDataById(long uploadingId);
}
