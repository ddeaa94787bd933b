/*
 * Plain holder for one material's download state: its id, file status and progress.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import java.util.List;

public class MaterialDownloadStatus {
    public long materialId;
    public int fileStatus;
    public float progress;
}
