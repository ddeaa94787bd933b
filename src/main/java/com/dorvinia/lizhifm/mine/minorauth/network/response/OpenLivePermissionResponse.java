/*
 * Decodes the raw reply bytes of the open-live-permission request into a protobuf message kept in
 * a public field and returns its rcode, or -1 when decoding throws.
 */
package com.dorvinia.lizhifm.mine.minorauth.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * ClassName OpenLivePermissionResponse
 * 申请开播权限返回数据
 */
public class OpenLivePermissionResponse extends ProtoScene {
    /**
     * Left unchanged when parsing throws, so it stays null unless a parse has succeeded; readers
     * must check for null.
     */
    public LZLiveBusinessPtlbuf.ResponseOpenLivePermission response160;
    @Override
    public int parseResponse(byte[] bytes) {
        int mResult = -1;
        try {
            response160 = LZLiveBusinessPtlbuf.ResponseOpenLivePermission.parseFrom(bytes);
            mResult = response160.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }

        return mResult;
    }
}
