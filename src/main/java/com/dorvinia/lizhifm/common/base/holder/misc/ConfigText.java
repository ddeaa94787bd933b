/*
 * Carries text read via getText, plus a class-wide defaultEnabled flag that starts true.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

public class ConfigText {
    private String text;
    public static boolean defaultEnabled = true;
    public ConfigText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
