/*
 * Holds a live-comments payload from a protobuf wrapper and turns it into a LiveCommentsBundle.
 * The constructor copies the zip flag and the raw bytes, and parseComments decompresses them when
 * flagged before parsing them as responseLiveCommentsData.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ZipUtils;

public class LiveCommentsWrapper {

    /**
     * Stays 0 when the wrapper has no zip format; only the value 1 triggers decompression.
     */
    public int zipFormat;
    public ByteString rawData;

    public LiveCommentsWrapper(LZModelsPtlbuf.responseLiveCommentsWrapper pbResponse) {
        if (pbResponse.hasZipFormat()) {
            zipFormat = pbResponse.getZipFormat();
        }
        if (pbResponse.hasRawData()) {
            rawData = pbResponse.getRawData();
        }
    }

    /**
     * Returns null when there is no payload or the bytes fail to parse. Decompression replaces the
     * rawData field itself, and parsing then reads that field.
     */
    public LiveCommentsBundle parseComments(long liveId) {
        // 压缩过的数据需先解压
        if (zipFormat == 1) {

            byte[] buffer = null;
            if (rawData != null) {
                buffer = ZipUtils.gunzip(rawData.toByteArray());
            }
            if (buffer != null) {
                rawData = ByteString.copyFrom(buffer);
            }
        }

        if (rawData == null) {
            return null;
        }

        try {
            LZModelsPtlbuf.responseLiveCommentsData pbResponse = LZModelsPtlbuf.responseLiveCommentsData.parseFrom(rawData);
            return new LiveCommentsBundle(pbResponse, liveId);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return null;
    }
}
