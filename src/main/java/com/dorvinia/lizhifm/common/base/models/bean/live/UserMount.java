/*
 * Holds a user's mount level and svga animation url, copied only when the protobuf message sets
 * them.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class UserMount {
    public int level;
    public String svgaAniURL;

    public static UserMount copyFrom(LZModelsPtlbuf.userMount src) {
        UserMount dst = new UserMount();
        if (src.hasLevel()) dst.level = src.getLevel();
        if (src.hasSvgaAniURL()) dst.svgaAniURL = src.getSvgaAniURL();
        return dst;
    }
}
