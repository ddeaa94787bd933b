package com.dorvinia.lizhifm.common.base.models.bean;

import com.google.protobuf.ByteString;

public class ReportRawData {
    public long targetId;
    public ByteString content;
}
