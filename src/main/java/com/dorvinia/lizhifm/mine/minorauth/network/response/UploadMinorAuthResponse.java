/*
 * Decodes the raw reply bytes of the minor-auth upload into a protobuf message kept in a public
 * field and returns its rcode, or -1 when decoding throws.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * ClassName UploadMinorAuthResponse
 * 未成年人上传资料验证实名制
 */
public class UploadMinorAuthResponse extends ProtoScene {

    /**
     * Left unchanged when parsing throws, so it stays null unless a parse has succeeded; readers
     * must check for null.
     */
    public LZLiveBusinessPtlbuf.ResponseUploadMinorAuth response161;

    @Override
    public int parseResponse(byte[] bytes) {
        int mResult = -1;
        try {
            response161 = LZLiveBusinessPtlbuf.ResponseUploadMinorAuth.parseFrom(bytes);
            mResult = response161.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }

        return mResult;
    }
}
