/*
 * Binds the order-status request and response packets to operation code 273 for the scene layer.
 * Each config creates one request and one response instance and returns those same instances from
 * its factory methods. So the scene fills and reads the exact objects created here.
 */
package pay.lizhifm.dorvinia.com.core.request;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class OrderStatusSceneConfig extends SceneReqResp {
    /**
     * Each ITRequestAsOrderStatusScene creates its own config, so the packets are not shared
     * between scenes.
     */
    private OrderStatusRequest requestPacket = new OrderStatusRequest();
    private OrderStatusResponse responsePacket = new OrderStatusResponse();

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePacket;
    }

    @Override
    public int getOP() {
        return 273;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }
}
