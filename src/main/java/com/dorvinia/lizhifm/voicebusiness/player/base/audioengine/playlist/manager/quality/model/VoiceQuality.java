package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.quality.model;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 音质描述类
 *
 */
public abstract class VoiceQuality {

    /**
     * 获取音质类型
     * @return 音质类型
     */
    public abstract int getType();

    /**
     * 获取音质选择描述
     * @return 音质描述
     */
    public abstract String getDescription(Voice voice);

    /**
     * 获取音质名称资源id
     * @return description id
     */
    public abstract int getNameResId();

    /**
     * 获取音质名称
     * @return name
     */
    public String getName() {
        // The name resource is resolved with no format arguments.
        return AppResources.getString(getNameResId(), new Object[0]);
    }

    /**
     * 获取音质短名称资源id
     * @return short name id
     */
    public abstract int getShortNameResId();

    /**
     * 获取Icon颜色资源
     *
     * @param voice 音频信息
     * @return icon颜色资源id
     */
    public int getIconColorRes(Voice voice) {
        // This default is shared by High and Low. SuperVoiceQuality overrides both colors
        // depending on the voice.
        return R.color.color_56c181;
    }

    /**
     * 获取文案颜色资源
     *
     * @param voice 音频信息
     * @return 文案颜色资源id
     */
    public int getTextColorRes(Voice voice) {
        // This is the selector used for every quality except Super without a super band.
        return R.color.btn_text_color_selector;
    }

}
