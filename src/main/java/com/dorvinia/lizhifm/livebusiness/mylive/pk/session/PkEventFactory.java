package com.dorvinia.lizhifm.livebusiness.mylive.pk.session;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.LivePkMsg;

/**
 * A PK message pushed to the room.
 */
public class PkEventFactory extends Holder<LivePkMsg> {
}
