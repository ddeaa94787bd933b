/*
 * URL helpers for a web view: loading the JS bridge script from assets as a javascript: URL,
 * matching URLs against a regex from AppConfig, and comparing two URLs by root domain, which
 * getRootDomain derives from the host using the suffix set.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {

    // 顶级域名集合
    private static final Set<String> topLevelDomains = new HashSet<String>(
            Arrays.asList("com|org|net|gov|edu|co|tv|mobi|info|asia|xxx|onion|cn|com.cn|edu.cn|gov.cn|net.cn|" +
                    "org.cn|jp|kr|tw|com.hk|hk|com.hk|org.hk|se|com.se|org.se|fm".split("\\|")));

    /**
     * 载入jsBridge脚本
     *
     * @return
     */
    public static String loadJsBridge(Context context) {
        String bridgeJs = null;
        LzLogger.tag("WebView").i("WebView call bridge");
        InputStream bridgeInputStream = null;
        try {
            // Returns null when the asset cannot be read or memory runs out while reading; the
            // stream is closed in finally either way.
            bridgeInputStream = context.getAssets().open("js/lizhijs.js");
            // The javascript: prefix lets the script text be passed where a URL is expected.
            bridgeJs = "javascript:" + StreamUtils.readString(bridgeInputStream);
        } catch (IOException e) {
            LogUtils.error(e);
        } catch (OutOfMemoryError  error){
            if (bridgeInputStream != null) {
                try {
                    bridgeInputStream.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (bridgeInputStream != null) {
                try {
                    bridgeInputStream.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return bridgeJs;
    }

    /**
     * 使用配置中的正则判断 URL 是否匹配
     * @param url
     * @return
     */
    public static boolean matchesConfiguredPattern(String url) {
        boolean match = false;
        try {
            String searchHost = AppConfig.getInstance().webViewAppScheme;
            if (!StringUtils2.isBlankOrNull(searchHost)) {
                // The pattern is compiled on every call, and matches must cover the whole URL; a
                // blank setting gives false, and an invalid regex or a null url is logged and also
                // gives false.
                Pattern pattern = Pattern.compile(searchHost);
                Matcher matcher = pattern.matcher(url);
                match = matcher.matches();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return match;
    }


    public static String getRootDomain(URL url) {
        int i = 0;
        String host = url.getHost();
        if (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }

        // Drops leading labels until the part after the first dot is a listed suffix. Example:
        // "m.example.com.cn" gives "example.com.cn". An unlisted TLD shrinks to its last label,
        // e.g. "a.example.de" gives "example.de". A dotless host is returned as is.
        while (i >= 0) {
            // With no dot left, indexOf gives -1, so substring(0) is the whole host; it has no
            // dot, and the loop stops.
            i = host.indexOf('.');
            final String suffix = host.substring(i + 1);
            if (topLevelDomains.contains(suffix) || suffix.indexOf('.') < 0) {
                break;
            }
            host = suffix;
        }
        return host;
    }

    public static boolean isSameDomain(URL url1, URL url2) {
        return getRootDomain(url1).equalsIgnoreCase(getRootDomain(url2));
    }

    /**
     * Throws MalformedURLException when either string cannot be parsed as a URL.
     */
    public static boolean isSameDomain(String url1, String url2) throws MalformedURLException {
        return isSameDomain(new URL(url1), new URL(url2));
    }
}
