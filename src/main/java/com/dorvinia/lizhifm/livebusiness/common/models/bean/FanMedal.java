/*
 * Bean for a fan medal that a multitype list shows, holding the jockey id, medal name, badge image
 * and a local selection flag. fromProto maps a protobuf fanMedal and returns null for a null
 * message. toString serialises the bean to JSON with the shared Gson from LiveUtils, routed
 * through the NBS instrumentation wrapper.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.BadgeImage;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class FanMedal implements Item {

    public long jockeyId;

    public String name;

    // 牌子图标

    public BadgeImage badge;

    // 是否选中

    public boolean selected = false;


    public FanMedal() {
    }

    @Nullable
    public static FanMedal fromProto(LZModelsPtlbuf.fanMedal proto) {
        if (proto == null) {
            return null;
        }
        FanMedal bean = new FanMedal();
        if (proto.hasJockeyId()) {
            bean.jockeyId = proto.getJockeyId();
        }
        if (proto.hasName()) {
            bean.name = proto.getName();
        }
        if (proto.hasBadge()) {
            bean.badge = new BadgeImage(proto.getBadge());
        }
        return bean;
    }

    @Override
    public String toString() {
        Gson gson = LiveUtils.getGson();
        // Produces the bean's JSON, including the selected flag, rather than a field-by-field
        // string.
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson(gson, this);
    }
}
