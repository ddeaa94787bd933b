/*
 * Parses the widget reply bytes into the inherited response field.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetUsersWidgetResponse extends ProtoScene<LZGamePtlbuf.ResponseGetUsersWidget> {

    /**
     * 解析server回包的bytes数据
     *
     * @return 回包数据解析成功返回包码，失败-1
     */
    @Override
    public int parseResponse(byte[] bytes) {
        // Returns the reply's rcode, or -1 when parsing throws. The exception is only logged.
        int result = -1;
        try {
            response = LZGamePtlbuf.ResponseGetUsersWidget.parseFrom(bytes);
            result = response.getRcode();
        } catch (Exception e) {
            LogUtils.verbose(e);
        }
        return result;
    }
}
