package com.dorvinia.lizhifm.common.base.models.model.anim;

public class AnimEntry {
    public Object running;
    public Object animFun;
    public boolean animating;
    public boolean enabled;
    public Object view;
}
