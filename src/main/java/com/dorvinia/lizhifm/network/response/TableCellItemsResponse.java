/*
 * Decodes a table cell items reply, saving the message in a public field and returning its rcode,
 * or -1 if decoding throws.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TableCellItemsResponse extends ProtoScene {
    public LZConfigurePtlbuf.ResponseTableCellItems responseTableCellItems;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseTableCellItems = LZConfigurePtlbuf.ResponseTableCellItems.parseFrom(buffer);
           return responseTableCellItems.getRcode();
        } catch (Exception x) {
            // Errors are logged and the field keeps its earlier value.
            LogUtils.error(x);
        }
        return -1;
    }
}
