/*
 * Pairs a MaterialInfo with an int index; the no-argument constructor leaves material null and
 * index 0.
 */
package com.dorvinia.lizhifm.common.base.holder.material;

import com.dorvinia.lizhifm.common.base.models.bean.MaterialInfo;

public class MaterialEntry {
    public MaterialInfo material;
    public int index;

    public MaterialEntry() {
    }

    public MaterialEntry(MaterialInfo material, int index) {
        this.material = material;
        this.index = index;
    }
}
