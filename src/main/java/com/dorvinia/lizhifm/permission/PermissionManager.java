/*
 * Static entry points for permission work. with() wraps a Context or Activity in a source object
 * and returns a Boot as the Option used to build a request. hasPermission delegates to one shared
 * checker, and getUriForFile builds a Uri for sharing a file.
 */
package com.dorvinia.lizhifm.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.dorvinia.lizhifm.permission.source.ActivitySource;
import com.dorvinia.lizhifm.permission.source.ContextSource;
import com.dorvinia.lizhifm.permission.source.SourceInterface;
import com.dorvinia.lizhifm.permission.checker.DefaultPermissionChecker;
import com.dorvinia.lizhifm.permission.checker.PermissionChecker;
import com.dorvinia.lizhifm.permission.option.Option;

import java.io.File;

public class PermissionManager {

    private static final PermissionChecker CHECKER = new DefaultPermissionChecker();

    /**
     * Unlike the Activity overload chosen at compile time, this one finds an Activity even when it
     * is hidden behind wrapper contexts.
     */
    public static Option with(Context context) {
        return new Boot(createSource(context));
    }

    public static Option with(Activity activity) {
        return new Boot(new ActivitySource(activity));
    }


    public static boolean hasPermission(Context context, String... permissions) {
        return CHECKER.hasPermission(context, permissions);
    }

    public static boolean hasPermission(Activity activity, String... permissions) {
        return CHECKER.hasPermission(activity, permissions);
    }

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and above the Uri comes from a FileProvider whose authority is the package
            // name plus ".file.path.share". FileProvider throws IllegalArgumentException if no
            // provider with that authority covers the file.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".file.path.share", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until it reaches an Activity or a plain context.
     * For example, a theme wrapper around an Activity yields an ActivitySource.
     */
    private static SourceInterface createSource(Context context) {
        if (context instanceof Activity) {
            return new ActivitySource((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return createSource(((ContextWrapper) context).getBaseContext());
        } else {
            return new ContextSource(context);
        }
    }

}
