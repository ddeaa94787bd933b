/*
 * An event that carries a fan medal together with a flag telling whether it is being selected or
 * unselected.
 */
package com.dorvinia.lizhifm.livebusiness.live.event;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;

public class FanMedalHandleEvent extends Holder<FanMedal> {
    public boolean selected = false;

    public FanMedalHandleEvent(boolean selected, FanMedal data) {
        super(data);
        this.selected = selected;
    }
}
