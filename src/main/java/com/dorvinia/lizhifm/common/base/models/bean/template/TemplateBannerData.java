/*
 * Holds a banner's image strings as a list item, copied once from a protobuf string list when the
 * object is built.
 */
package com.dorvinia.lizhifm.common.base.models.bean.template;

import com.google.protobuf.ProtocolStringList;

import java.util.ArrayList;
import java.util.List;
import me.drakeet.multitype.Item;

/**
 * 音频广场顶部的横幅：一组图片
 */
public class TemplateBannerData implements Item {
    private final List<String> imageModelsList = new ArrayList<>();

    /**
     * A null list leaves the banner empty instead of failing.
     */
    public TemplateBannerData(ProtocolStringList imageModels) {
        if (imageModels != null) {
            imageModelsList.addAll(imageModels);
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes the banner.
     */
    public List<String> getImageModelsList() {
        return imageModelsList;
    }
}
