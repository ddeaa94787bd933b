/*
 * Pairs a BaseUpload with an int check state tagged @CheckState; the one constructor sets both,
 * and both stay publicly mutable afterwards.
 */
package com.dorvinia.lizhifm.common.base.holder.upload.result;

import com.dorvinia.lizhifm.common.base.models.bean.CheckState;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

public class UploadCheckResult {
    public BaseUpload upload;
    public @CheckState
    int checkState;

    public UploadCheckResult(BaseUpload upload, @CheckState int checkState) {
        this.upload = upload;
        this.checkState = checkState;
    }

}
