/*
 * Turns resource references written as text into Android resource values, and builds
 * android.resource URIs from numeric ids. getResourceId parses "@type/name" and looks it up in the
 * app's own package. The string and color helpers build on it and fall back to a given default.
 * The URI helpers need AppContext to hold a context.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

/**
 * 与view中的资源以及与android的各种uri有关的util方法
 *
 */
public class ViewResourceUtils {

    /**
     * 通过资源id的的字符转换成对应的数字id
     *
     * @param context
     * @param resItem
     * @return
     */
    public static int getResourceId(Context context, String resItem) {
        int id = 0;

        if (StringUtils2.isEmpty(resItem)) {

            return 0;
        }

        // Only references starting with '@' are resolved; anything else gives 0, which callers
        // treat as not found.
        if (resItem.charAt(0) != '@') {

            return 0;
        }

        try {
            Resources res = context.getResources();
            int index = resItem.indexOf('@');
            int indexOf = resItem.indexOf('/');
            if (index >= 0 && indexOf >= 0) {
                // "@string/app_name" gives type "string" and name "app_name"; getIdentifier
                // returns 0 when no such resource exists.
                id = res.getIdentifier(resItem.substring(indexOf + 1), resItem.substring(index + 1, indexOf), context.getPackageName());
            }

        } catch (Exception e) {

            LogUtils.error(e);
        }
        return id;
    }

    /**
     * 通过资源id的的字符转换成数字id
     * 获取string字符串
     *
     * @param context
     * @param resItem
     * @param defaultValue
     * @return
     */
    public static String getStringResource(Context context, String resItem, String defaultValue) {
        int id = getResourceId(context, resItem);
        return (id > 0) ? context.getResources().getString(id) : defaultValue;
    }

    /**
     * get color resources
     *
     * @param context
     * @param resItem
     * @param defaultValue
     * @return
     */
    public static int getColorResource(Context context, String resItem, int defaultValue) {
        int id = getResourceId(context, resItem);
        if (id > 0) {

            return context.getResources().getColor(id);
        } else if (!StringUtils2.isEmpty(resItem) && resItem.charAt(0) == '#') {

            // Not a resource reference: a literal such as "#FF0000" is parsed directly, and
            // Color.parseColor throws IllegalArgumentException for a malformed value.
            return Color.parseColor(resItem);
        } else {

            return defaultValue;
        }
    }

    public static int getVisibility(String visibility) {
        // Matching is case-sensitive; null, empty and any word other than "visible" or "invisible"
        // give GONE.
        return StringUtils2.isEmpty(visibility) ? View.GONE : visibility.equals("gone") ? View.GONE : visibility.equals("visible") ? View.VISIBLE : visibility.equals("invisible")
                ? View.INVISIBLE : View.GONE;
    }

    /**
     * Return a resource URI as a string given a numeric resource ID.
     *
     * @return
     */
    public static String toResourceUri(int resourceId) {
        Context applicationContext = AppContext.getContext();
        Resources resources = applicationContext.getResources();
        return "android.resource://" + resources.getResourcePackageName(resourceId) + '/' + resources.getResourceTypeName(resourceId) + '/' + resources.getResourceEntryName(resourceId);
    }

    /**
     * Return a Uri object for a resource ID.
     *
     * @return
     */
    public static Uri parseResourceUri(int resourceId) {
        return Uri.parse(toResourceUri(resourceId));
    }

}
