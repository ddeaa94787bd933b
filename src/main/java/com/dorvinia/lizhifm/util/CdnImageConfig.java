/*
 * Builds the image loader's size limits from AppConfig and installs a hook that moves matching
 * image URLs onto the picture CDN host. The host is fetched once when the class loads, so later
 * changes from CdnProfileUtils are not seen. init() pushes the configuration; the hook itself runs
 * only when the loader calls it for a URL.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.library.ImageLoaderConfig;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.cdn.CdnProfileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import java.net.URL;
import java.util.regex.Pattern;

public class CdnImageConfig {
    /**
     * Matches any URL string that contains "cdn" followed somewhere later by the host suffix. The
     * dots are not escaped, so each one matches any character.
     */
    private static String CDN_HOST_REGEX = ".*?cdn.*?.audioapp.example.+$";
    private static Pattern cdnHostPattern = Pattern.compile(CDN_HOST_REGEX);
    private static String cdnHost;
    static {
        // Read once during class initialization; a blank value means matching URLs are returned
        // unchanged.
        cdnHost = CdnProfileUtils.getPicCdnHost();
    }

    // Fix cdn url
    public static void init(AppConfig appConfig) {
        // The webp minimum widths for 2G, 3G, 4G and Wi-Fi become the small, medium, large and
        // maximum image widths. Maximum side and height are fixed at 960, and host validation is
        // switched on by hasFlag0x800().
        ImageLoaderConfig config = new ImageLoaderConfig.ImageLoaderConfigBuilder()
                .setThumbnailSize(appConfig.imageSizeSection)
                .setMaxImageSide(960)
                .setMaxImageHeight(960)
                .setValidateCdnHost(appConfig.hasFlag0x800())
                .setSmallImageSize(appConfig.webpMinWidth2G)
                .setMediumImageSize(appConfig.webpMinWidth3G)
                .setLargeImageSize(appConfig.webpMinWidth4G)
                .setMaxImageWidth(appConfig.webpMinWidthWifi)
                .setValidCdnHostListener(validCdnHostListener).build();

        LZImageLoader.getInstance().updateConfig(config);
    }

    /**
     * This field is assigned during class initialization, which finishes before init() can run, so
     * it is already set when the builder receives it even though it is declared further down.
     */
    private static ImageLoaderConfig.ValidCdnHostListener validCdnHostListener = new ImageLoaderConfig.ValidCdnHostListener()
    {
        @Override
        public URL useValidCdnHost(URL url)
        {
            // Any exception, for example a malformed URL string returned by replaceHost, is
            // swallowed and the original url is returned.
            try {
                String oldUrl = url.toString();
                if(cdnHostPattern.matcher(oldUrl).find()) {
                    // With a blank cdnHost the URL string is rebuilt unchanged; otherwise only the
                    // host is swapped.
                    String newUrl = StringUtils2.isBlankOrNull(cdnHost) ? oldUrl : CdnProfileUtils.replaceHost(oldUrl, cdnHost);
                    url = new URL(newUrl);
                }
            }catch (Exception e){}
            return url;
        }
    };
}
