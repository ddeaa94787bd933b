package com.dorvinia.lizhifm.common.base.events.upload.image;

public class UploadImageSuccessEvent {
    public Object photo;
}
