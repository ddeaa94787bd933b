/*
 * Contract each upload engine implements for starting, cancelling, stopping, pausing and removing
 * an item.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

public interface IUploadEngine {
    /**
     * Interface fields are implicitly static and final, so this is one list shared by every
     * implementing engine.
     */
    LinkedList<BaseUpload> uploadQueue = new LinkedList<BaseUpload>();

    void upload(BaseUpload item);

    void cancel(BaseUpload item, boolean isDelete);

    void stop(BaseUpload item);

    void pause(BaseUpload item);

    void removeUpload(BaseUpload item);
}
