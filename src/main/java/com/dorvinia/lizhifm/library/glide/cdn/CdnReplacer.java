package com.dorvinia.lizhifm.library.glide.cdn;

import com.dorvinia.lizhifm.library.ImageLoaderConfig;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Points an image url at the CDN host the image loader's config chooses, when that config asks for
 * the host to be checked; any other url, or one that is not a url, is returned as it is.
 */
public class CdnReplacer {

    public static String replaceByCdn(String url) {
        ImageLoaderConfig config = ImageLoaderConfig.getInstance();
        if (url == null || !config.isValidateCdnHost() || config.getValidCdnHostListener() == null) {
            return url;
        }
        try {
            return config.getValidCdnHostListener().useValidCdnHost(new URL(url)).toString();
        } catch (MalformedURLException e) {
            return url;
        }
    }
}
