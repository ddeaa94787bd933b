/*
 * Storage contract answering a list of Long ids for an upload id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.record.db;

import java.util.List;

/**
 * 由 RecordMaterialStorage 实现
 */
public interface IRecordMaterialStorage {
    List<Long> getMaterialJockeys(long uploadId);
}
