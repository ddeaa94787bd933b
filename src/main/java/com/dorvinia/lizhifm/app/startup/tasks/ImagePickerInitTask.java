/*
 * Startup task that sets the image picker's storage path to the app's package name. Any exception
 * is caught and logged rather than thrown from run.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.middleware.imagepicker.ImagePicker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class ImagePickerInitTask extends Task {

    public ImagePickerInitTask() {
        super("ImagePickerInitTask");
    }

    @Override
    public void run() {
        try {
            ImagePicker.getInstance().setStoragePath(AppContext.getContext().getPackageName());
        } catch (Exception e) {
            LogUtils.info(e);
        }
    }
}
