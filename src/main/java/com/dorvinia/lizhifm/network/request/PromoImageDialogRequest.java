/*
 * Builds the promotional image dialog request. When showDialog is true, write() first stores the
 * device IMEI in the inherited deviceID field and then builds the message.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;

/**
 * 弹窗图片信息 request
 */

public class PromoImageDialogRequest extends BaseClientPacket {

    public boolean showDialog;

    @Override
    public byte[] write() {
        LZCommonBusinessPtlbuf.RequestPromoImageDialog.Builder builder = LZCommonBusinessPtlbuf.RequestPromoImageDialog.newBuilder();
        if (showDialog) {
            fillDeviceId();
        }
        builder.setHead(RequestHeaders.buildHead());
        builder.setShowDialog(showDialog);
        return builder.build().toByteArray();
    }

    /**
     * Reads the IMEI through DeviceUtils with the application context and overwrites deviceID. The
     * method is public, so callers can also fill the id without building a request.
     */
    public void fillDeviceId() {
        deviceID = DeviceUtils.getImei(AppContext.getContext());
    }
}
