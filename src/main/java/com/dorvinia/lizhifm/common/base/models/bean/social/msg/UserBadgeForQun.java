/*
 * A group member badge that reuses UserImageBadge's image view for display.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
public class UserBadgeForQun extends com.dorvinia.lizhifm.common.base.models.bean.social.UserImageBadge {

    public static UserBadgeForQun copyFrom(LZSNSModelsPtlbuf.userBadgeForQun src) {
        UserBadgeForQun dst = new UserBadgeForQun();

        return dst;
    }
}
