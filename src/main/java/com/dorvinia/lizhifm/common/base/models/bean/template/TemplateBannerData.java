package com.dorvinia.lizhifm.common.base.models.bean.template;

import com.google.protobuf.ProtocolStringList;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频广场顶部的横幅：一组图片
 */
public class TemplateBannerData {
    private final List<String> imageModelsList = new ArrayList<>();

    public TemplateBannerData(ProtocolStringList imageModels) {
        if (imageModels != null) {
            imageModelsList.addAll(imageModels);
        }
    }

    public List<String> getImageModelsList() {
        return imageModelsList;
    }
}
