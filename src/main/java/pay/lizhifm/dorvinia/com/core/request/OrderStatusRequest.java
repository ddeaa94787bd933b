/*
 * Request packet for the order-status query. write() encodes the app id, order id and common
 * header as protobuf bytes.
 */
package pay.lizhifm.dorvinia.com.core.request;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

public class OrderStatusRequest extends BaseClientPacket {

    public String appId;
    public long orderId;

    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestAsOrderStatus.Builder builder = LZPayPtlbuf.RequestAsOrderStatus.newBuilder();
        // appId must be non-null, because generated protobuf setters reject null.
        builder.setAppId(appId);
        builder.setOrderId(orderId);
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
