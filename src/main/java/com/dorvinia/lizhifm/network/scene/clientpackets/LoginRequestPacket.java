/*
 * Serializes a login request into RequestLogin protobuf bytes. write() takes the head from
 * RequestHeaders.buildHead() instead of the inherited getPbHead. It copies each field only when it
 * is present: strings when non-null, payload when non-empty, and int fields when above zero. A
 * positive versionId is also saved to preferences, so each call to write() with one repeats that
 * save.
 */
package com.dorvinia.lizhifm.network.scene.clientpackets;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class LoginRequestPacket extends BaseClientPacket {

    public String account;
    public String password;
    public String verifyCode;
    public byte[] payload;
    public int clientType;
    public int versionId;
    public LZModelsPtlbuf.bindPlatform platform;
    public int sourceId;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestLogin.Builder builder = LZUserCommonPtlbuf.RequestLogin.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        if (this.account != null)     builder.setAccount(this.account);
        if (this.password != null)    builder.setPassword(this.password);
        if (this.verifyCode != null)  builder.setVerifyCode(this.verifyCode);
        // ByteString.copyFrom copies the array, so later changes to payload do not alter the built
        // message.
        if (this.payload != null && this.payload.length > 0) builder.setPayload(ByteString.copyFrom(this.payload));
        if (this.clientType > 0)  builder.setClientType(this.clientType);
        if (this.platform != null) builder.setBindPlatform(this.platform);
        if (this.sourceId > 0) builder.setSourceId(sourceId);
        // The id is put under login_version_id in the preferences named by
        // AppContext.getPreferencesName(), opened with mode 0.
        if (this.versionId > 0) {
            AppPrefs.prefs(AppContext.getPreferencesName(), 0)
                    .edit()
                    .putInt("login_version_id", versionId)
                    .apply();
            builder.setVersionId(versionId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
