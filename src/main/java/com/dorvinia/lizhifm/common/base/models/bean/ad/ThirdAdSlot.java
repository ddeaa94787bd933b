/*
 * Converts a protobuf ad slot into a list item holding its row, its type and a ThirdAd built from
 * the nested message.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class ThirdAdSlot implements Item {
    public int row;                 //所在位置
    public int type;                //类型
    public ThirdAd thirdAd;         //广告信息
    public int reportPostion;       //上报idx

    /**
     * Returns null for null input. Fields the message lacks keep 0 or null, and reportPostion is
     * never set here.
     */
    public static ThirdAdSlot form(LZModelsPtlbuf.thirdAdSlot thirdAdSlot) {
        ThirdAdSlot slot = null;
        if (thirdAdSlot != null) {
            slot = new ThirdAdSlot();

            if (thirdAdSlot.hasRow()) {
                slot.row = thirdAdSlot.getRow();
            }

            if (thirdAdSlot.hasThirdAd()) {
                slot.thirdAd = new ThirdAd(thirdAdSlot.getThirdAd());
            }
            if (thirdAdSlot.hasType()) {
                slot.type = thirdAdSlot.getType();
            }
        }
        return slot;
    }
}
