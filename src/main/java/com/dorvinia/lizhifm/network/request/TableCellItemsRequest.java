/*
 * Serializes a table cell query: tableId is always set and cellKey only when non-null, plus a head
 * built during write.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;

/**
 * Asks for the items of a table cell.
 */
public class TableCellItemsRequest extends BaseClientPacket {
    public int tableId;
    public String cellKey;

    @Override
    public byte[] write() {
        LZConfigurePtlbuf.RequestTableCellItems.Builder builder = LZConfigurePtlbuf.RequestTableCellItems.newBuilder();
        builder.setTableId(tableId);
        // Skipping null keeps the protobuf setter from throwing, so the cell key then stays unset.
        if (cellKey != null) {
            builder.setCellKey(cellKey);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
