package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.TableCellItemsRequest;
import com.dorvinia.lizhifm.network.response.TableCellItemsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 512 scene pairing a TableCellItemsRequest with a TableCellItemsResponse parser.
 */
public class TableCellItemsReqResp extends SceneReqResp {
    private TableCellItemsRequest request;
    private TableCellItemsResponse response;

    /**
     * Built once per scene and never replaced, so createRequestPacket and createResponseParser
     * always return these same two instances.
     */
    public TableCellItemsReqResp() {
        this.request = new TableCellItemsRequest();
        this.response = new TableCellItemsResponse();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int getOP() {
        return 512;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
