package com.dorvinia.lizhifm.middleware.imagepicker.listener;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.util.List;

/**
 * Gets the images that the user picked.
 */
public interface ImagePickerSelectListener {
    void onImageSelected(List<BaseMedia> mediaList);
}
