package com.dorvinia.lizhifm.login.common.models.bean;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of local images that PhotoTools hands its LocalMediaLoadListener: its name and media.
 */
public class LocalMediaFolder {
    public String name;
    public List<BaseMedia> medias = new ArrayList<>();
}
