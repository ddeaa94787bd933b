/*
 * Hands the image picker's result to the registration screen: each chosen image path goes straight
 * to the owning RegisterUserActivity's startCrop.
 */
package com.dorvinia.lizhi.lzauthorize;

import com.dorvinia.lizhi.lzauthorize.view.ImagePickManger;

final class RegisterUserPickerListener implements ImagePickManger.PickerListener {

    private final RegisterUserActivity activity;

    private RegisterUserPickerListener(RegisterUserActivity activity) {
        this.activity = activity;
    }

    /**
     * This is the only way to build one, since the constructor is private.
     */
    public static ImagePickManger.PickerListener create(RegisterUserActivity activity) {
        return new RegisterUserPickerListener(activity);
    }

    @Override
    public void onImageSelected(String path) {
        activity.startCrop(path);
    }
}
