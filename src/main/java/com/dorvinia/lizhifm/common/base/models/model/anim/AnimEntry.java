/*
 * Mutable record tying a view to its AnimFun and to the running, animating and enabled flags.
 */
package com.dorvinia.lizhifm.common.base.models.model.anim;

public class AnimEntry {
    public boolean running;
    public AnimFun animFun;
    public boolean animating;
    public boolean enabled;
    public android.view.View view;
}
