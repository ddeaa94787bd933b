/*
 * A Holder for a volume level and an enabled flag, set by the constructor and kept in public,
 * mutable fields.
 */
package com.dorvinia.lizhifm.recordbusiness.common.state;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class VolumeStatus extends Holder {

    public int level;

    public boolean enabled;

    public VolumeStatus(int level, boolean enabled) {
        this.level = level;
        this.enabled = enabled;
    }
}
