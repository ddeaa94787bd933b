/*
 * Sends an order-status query for one app id and order id, and reports the outcome to a listener
 * as a single int. getSceneType copies both ids into the packet from config.buildRequest and
 * dispatches the config with this object as response handler. onResponse then reads the reply
 * parsed into the config's response packet. The listener is only told if it was set before the
 * reply arrives.
 */
package pay.lizhifm.dorvinia.com.core.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

public class ITRequestAsOrderStatusScene extends NetScene implements ResponseHandle {
    private OrderStatusSceneConfig config = new OrderStatusSceneConfig();
    private String appId;
    private long orderId;
    private OnRequestListener listener;

    public ITRequestAsOrderStatusScene(String appId, long orderId) {
        this.appId = appId;
        this.orderId = orderId;
    }

    public void setListener(OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int i, int i1, int i2, String s, ITReqResp itReqResp) {
        // Stays -1 unless i1 is 0, a response object is present and the parse produced a message.
        int status = -1;
        if (i1 == 0 && itReqResp != null) {
            // The cast relies on the config's response parser being an OrderStatusResponse.
            OrderStatusResponse response = (OrderStatusResponse) itReqResp.getResponse();
            // response255 is null when parsing never succeeded, which again leaves -1.
            if (response.response255 != null) {
                LZPayPtlbuf.ResponseAsOrderStatus responseAsOrderStatus = response.response255;
                status = responseAsOrderStatus.getRcode();
            }
        }
        if (listener != null) {
            listener.onResponse(status);
        }
    }

    @Override
    public int getSceneType() {
        OrderStatusRequest request = (OrderStatusRequest) config.buildRequest();
        // The ids must be written before dispatch, because write() serializes whatever the packet
        // holds at that point.
        request.orderId = orderId;
        request.appId = appId;
        return dispatch(config, this);
    }

    @Override
    public int getCmdId() {
        return config.getOP();
    }


    public interface OnRequestListener {
        void onResponse(int rcode);
    }
}
