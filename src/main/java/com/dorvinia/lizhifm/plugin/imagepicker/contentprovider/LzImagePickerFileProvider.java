/*
 * Turns a file into a content URI through FileProvider, under the authority "<package
 * name>.lzimagepicker"; getUriForFile throws if no provider is registered with that authority or
 * the file lies outside the provider's configured paths.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.contentprovider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * {@link android.support.v4.content.FileProvider} that hands out content URIs for the image picker's files.
 *
 */
public class LzImagePickerFileProvider extends FileProvider {

    public static Uri getImagePickerUri(Context context, File file) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        final String AUTHORITIES = appInfo.packageName + ".lzimagepicker";
        return getUriForFile(context, AUTHORITIES, file);
    }

}
