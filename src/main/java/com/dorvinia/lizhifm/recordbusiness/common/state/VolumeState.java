/*
 * A Holder for a volume level and an enabled flag; both fields are public and can change after
 * construction.
 */
package com.dorvinia.lizhifm.recordbusiness.common.state;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class VolumeState extends Holder {

    public int level;

    public boolean enabled;


    public VolumeState(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }
}
