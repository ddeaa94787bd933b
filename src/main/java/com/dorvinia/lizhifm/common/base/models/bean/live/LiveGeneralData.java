/*
 * Wraps a protobuf liveGeneralData message as a format code and payload bytes. getUnGzipData
 * builds the wrapper and, when the format is 1, replaces the payload with its gunzipped bytes
 * while leaving the format at 1. Other formats pass through unchanged.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import android.support.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ZipUtils;

public class LiveGeneralData {

    public int format; // 0无格式  gzip压缩
    public ByteString data; //GZIP 压缩后的数据


    public LiveGeneralData(LZModelsPtlbuf.liveGeneralData liveGeneralData) {
        if (liveGeneralData.hasFormat()) {
            this.format = liveGeneralData.getFormat();
        }
        if (liveGeneralData.hasData()) {
            this.data = liveGeneralData.getData();
        }
    }

    /**
     * Returns null when the message is null or when gunzip throws. A missing payload keeps data
     * null without any error.
     */
    @Nullable
    public static LiveGeneralData getUnGzipData(LZModelsPtlbuf.liveGeneralData liveGeneralData) {
        LiveGeneralData result = null;
        if (liveGeneralData != null) {
            result = new LiveGeneralData(liveGeneralData);
            if (result.format == 1) { //to UnGzip
                try {
                    byte[] unZipped = result.data != null ? ZipUtils.gunzip(result.data.toByteArray()) : null;
                    if (unZipped != null) {
                        result.data = ByteString.copyFrom(unZipped);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return result;
    }
}
