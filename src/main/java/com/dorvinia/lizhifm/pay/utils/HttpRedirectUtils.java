/*
 * Rewrites a URL by running it through the app config's list of regex replacements in order, each
 * one working on the result of the one before. A failure returns the string as far as it had got.
 */
package com.dorvinia.lizhifm.pay.utils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.http.UrlReplace;

import java.util.List;

public class HttpRedirectUtils {
    public final static String redirectUrl(String url) {
        List<UrlReplace> list;
        String source;
        try {
            list = AppConfig.getInstance().getUrlReplaces();
            if (null == list || null == url) {
                return url;
            }
            source = url;
        } catch (Exception e) {
            // If reading the config throws, the URL is returned untouched.
            return url;
        }
        try {
            // Because replaceAll treats the pattern as a regex, the replacement text may refer to
            // captured groups.
            for (UrlReplace replace : list) {
                source = source.replaceAll(replace.pattern, replace.to);
            }
            if (null != url && !url.equals(source)) {
                LogUtils.debug("HttpRedirectUtils redirect before:%s after:%s", url, source);
            }
        } catch (Exception e) {
            // keep whatever replacements were applied before the failure
            return source;
        }
        return source;
    }
}
