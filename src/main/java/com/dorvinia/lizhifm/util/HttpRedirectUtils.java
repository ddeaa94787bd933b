/*
 * Rewrites a URL using the configured list of regex replacement rules from AppConfig. A null rule
 * list or a null URL returns the input unchanged.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.http.UrlReplace;

import java.util.Iterator;
import java.util.List;

public class HttpRedirectUtils {

    public static final String applyUrlRedirects(String url) {
        String newUrl = url;
        try {
            List<UrlReplace> urlReplaces = AppConfig.getInstance().getUrlReplaces();
            LogUtils.debug("HttpRedirectUtils urlReplaces=%s", urlReplaces);
            if (urlReplaces == null) {
                return url;
            }
            if (url == null) {
                return url;
            }
            Iterator<UrlReplace> ator = urlReplaces.iterator();
            while (ator.hasNext()) {
                UrlReplace urlReplace = ator.next();
                LogUtils.debug("HttpRedirectUtils urlReplace=%s", urlReplace);
                // Rules apply in list order, each one to the output of the previous one, so an
                // earlier rule can change what a later pattern matches. replaceAll treats pattern
                // as a regex, and "$n" in `to` refers to a captured group.
                newUrl = newUrl.replaceAll(urlReplace.pattern, urlReplace.to);
            }
            // url is already known to be non-null here; the log only fires when some rule actually
            // changed the text.
            if (url != null && !url.equals(newUrl)) {
                LogUtils.debug("HttpRedirectUtils redirect before:%s after:%s", url, newUrl);
            }
            return newUrl;
        } catch (Exception e) {
            // 出错时返回已替换到的结果
            return newUrl;
        }
    }

}
