/*
 * List item that carries two ad model fields, both null until a caller assigns them.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import com.dorvinia.lizhifm.common.base.models.bean.ad.WeMediaAd;
import com.dorvinia.lizhifm.model.ThirdAd;

import me.drakeet.multitype.Item;

public class AdItem implements Item {
    public WeMediaAd weMediaAd;
    public ThirdAd thirdAd;
}
