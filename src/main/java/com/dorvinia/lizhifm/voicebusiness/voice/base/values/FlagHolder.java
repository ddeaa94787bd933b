/*
 * Holds one boolean that is set through the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.values;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
