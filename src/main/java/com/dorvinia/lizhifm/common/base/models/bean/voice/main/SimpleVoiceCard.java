/*
 * Plain holder of a voice card's name and cover, with no behavior.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice.main;

public class SimpleVoiceCard {
    public String name;
    public String cover;
}
