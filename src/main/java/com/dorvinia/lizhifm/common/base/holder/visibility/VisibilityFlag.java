/*
 * Carries one public boolean visible state set at construction.
 */
package com.dorvinia.lizhifm.common.base.holder.visibility;

public class VisibilityFlag {
    public boolean visible;

    public VisibilityFlag(boolean visible) {
        this.visible = visible;
    }
}
