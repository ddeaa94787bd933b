package com.dorvinia.lizhifm.common.base.events.upload.image;

public class UploadImageFailEvent {
    public Object photo;
}
