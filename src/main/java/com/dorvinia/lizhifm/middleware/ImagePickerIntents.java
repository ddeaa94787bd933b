/*
 * Builds explicit Intents for the picker's selector and preview activities, addressing them by the
 * package name ImagePicker holds and passing options as extras. ImagePicker calls these builders
 * and then starts the returned Intent, so setStoragePath must have run first, because
 * ComponentName rejects a null package name.
 */
package com.dorvinia.lizhifm.middleware;

import android.content.ComponentName;
import android.content.Intent;

import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;

public class ImagePickerIntents {

    /**
     * maxSelectNum and enablePreview arrive already adjusted: ImagePicker passes 1 and false for
     * every select mode other than 0.
     */
    public static Intent buildImageSelectorIntent(int maxSelectNum, int selectMode, boolean showCamera,
                                                  boolean enablePreview, boolean enableCrop, boolean enableSelectOrigin) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName(
                ImagePicker.getInstance().getStoragePath(),
                "com.dorvinia.lizhifm.plugin.imagepicker.view.ImageSelectorActivity");
        intent.setComponent(component);
        // Each value is found only under its exact key, including the mixed casing and prefixes,
        // so renaming a key here cuts it off from whatever reads it.
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("SelectMode", selectMode);
        intent.putExtra("ShowCamera", showCamera);
        intent.putExtra("EnablePreview", enablePreview);
        intent.putExtra("EnableCrop", enableCrop);
        intent.putExtra("extra_enable_select_origin", enableSelectOrigin);
        return  intent;
    }

    public static Intent buildImagePreviewIntent(int previewModel, int maxSelectNum, int position) {
        Intent intent = new Intent();
        ComponentName component = new ComponentName(
                ImagePicker.getInstance().getStoragePath(),
                "com.dorvinia.lizhifm.plugin.imagepicker.view.ImagePreviewActivity");
        intent.setComponent(component);
        intent.putExtra("position", position);
        intent.putExtra("maxSelectNum", maxSelectNum);
        intent.putExtra("preview_model", previewModel);
        return intent;
    }
}
