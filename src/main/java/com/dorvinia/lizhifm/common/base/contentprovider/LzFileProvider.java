/*
 * FileProvider subclass with static helpers that turn a File into a content URI under a fixed
 * authority and grant read and write access on that URI to apps able to handle an intent.
 */
package com.dorvinia.lizhifm.common.base.contentprovider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class LzFileProvider extends FileProvider {

    public static Uri getFileUri(Context context, File filePath) {
        // The authority must match the provider declared in the manifest; FileProvider throws
        // IllegalArgumentException for a file outside its configured paths.
        return getUriForFile(context, "com.zentezo.lizhipai.lzfileprovider", filePath);
    }

    // 给所有能处理该intent的应用授予uri读写权限
    public static void grantUriPermissions(Context context, Uri uri, Intent intent) {
        List<ResolveInfo> resInfoList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
