/*
 * Holds one entry of a sound-console list. The overloaded constructors each fill a different
 * subset of fields and leave the rest at their defaults: sound-effect entries use soundType, and
 * filter entries use filterId.
 */
package com.dorvinia.lizhifm.common.base.models.bean;


/**
 * 录音/直播的一项音效或滤镜
 */
public class SoundConsoleInfo {
    public boolean isSelected;
    public String soundType;
    public boolean isAdjustable;
    public long filterId;
    public String mParam;
    public String icon;
    public int imgResId;
    public String name;
    public SoundConsoleInfo() {
    }

    /**
     * 音效：图标、名称、音效类型、参数
     */
    public SoundConsoleInfo(int imgResId, String name, String soundType, String param) {
        this.imgResId = imgResId;
        this.name = name;
        this.soundType = soundType;
        this.mParam = param;
    }

    /**
     * 音效：图标、名称、当前音效类型、本项音效类型、可否调节；本项即当前音效时选中
     */
    public SoundConsoleInfo(int imgResId, String name, String currentSoundType, String soundType, boolean isAdjustable) {
        this.imgResId = imgResId;
        this.name = name;
        this.soundType = soundType;
        // Selection is derived by string equality. For example, soundType "echo" with
        // currentSoundType "echo" gives true, while a null currentSoundType gives false. soundType
        // itself must not be null.
        this.isSelected = soundType.equals(currentSoundType);
        this.isAdjustable = isAdjustable;
    }

    /**
     * 滤镜：id、名称、图标、参数、是否当前、可否调节
     */
    public SoundConsoleInfo(long filterId, String name, String icon, String param, boolean isSelected, boolean isAdjustable) {
        this.filterId = filterId;
        this.name = name;
        this.icon = icon;
        this.mParam = param;
        this.isSelected = isSelected;
        this.isAdjustable = isAdjustable;
    }

    public SoundConsoleInfo(long filterId, String name, int imgResId, String param, boolean isSelected, boolean isAdjustable) {
        // Delegates with a null icon so the image comes only from imgResId, which is set after the
        // shared constructor runs.
        this(filterId, name, (String) null, param, isSelected, isAdjustable);
        this.imgResId = imgResId;
    }

}
