/*
 * Maps a protocol lab entrance onto a list item model for a multi-type list. Only the fields
 * present in the message are copied.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class LabEntrance implements Item {

    /**
     * Not final. It is the bit to test in flag, as the field comment describes.
     */
    public static int FLAG_LOGIN = 1;

    public long id;
    public String iconUrl;
    public String text;
    /**
     * Both colours are kept as long, exactly as the message supplies them.
     */
    public long fromColor;
    public long toColor;
    public String action;
    public int flag; // flag&1==1，未登录不可见

    /**
     * Absent fields stay 0 or null, so a missing flag means no restriction bits are set.
     */
    public static LabEntrance copyFrom(LZModelsPtlbuf.labEntrance labEntrance) {
        LabEntrance labEntranceModel = new LabEntrance();
        if (labEntrance.hasId()) labEntranceModel.id = labEntrance.getId();
        if (labEntrance.hasIconUrl()) labEntranceModel.iconUrl = labEntrance.getIconUrl();
        if (labEntrance.hasText()) labEntranceModel.text = labEntrance.getText();
        if (labEntrance.hasFromColor()) labEntranceModel.fromColor = labEntrance.getFromColor();
        if (labEntrance.hasToColor()) labEntranceModel.toColor = labEntrance.getToColor();
        if (labEntrance.hasAction()) labEntranceModel.action = labEntrance.getAction();
        if (labEntrance.hasFlag()) labEntranceModel.flag = labEntrance.getFlag();
        return labEntranceModel;
    }


}
