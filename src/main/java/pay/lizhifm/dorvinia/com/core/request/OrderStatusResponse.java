/*
 * Decodes the order-status reply bytes into response255. It returns 0 on success, or logs the
 * error and returns -1 when parsing throws.
 */
package pay.lizhifm.dorvinia.com.core.request;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OrderStatusResponse extends ProtoScene {

    public LZPayPtlbuf.ResponseAsOrderStatus response255;

    @Override
    public int parseResponse(byte[] bytes) {
        int result = 0;
        try {
            response255 = LZPayPtlbuf.ResponseAsOrderStatus.parseFrom(bytes);
        } catch (Exception e) {
            // On failure response255 keeps whatever it held before, or null if it was never
            // parsed.
            result = -1;
            LogUtils.error(e);
        }
        return result;
    }
}
