/*
 * Builds the list of third-party share platforms, either from a fixed set of ids asked of
 * ShareManager or by parsing an XML config in the app assets. loadPlatforms turns each enabled
 * platform element into a PlatformConfig and lets the given factory create the platform. It
 * returns null rather than an empty array when nothing is created or any step throws, so callers
 * must handle null.
 */
package com.dorvinia.lizhifm.share.config;

import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.base.config.ShareConstants;
import com.dorvinia.lizhifm.share.base.utils.ShareContext;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform.PlatformConfig;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IMemberToThirdPlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 初始化平台的数据列表
 */
public class PlatformLoader {


    /**
     * Asks ShareManager for the platforms with these four ids, in this order.
     */
    public static ThirdPlatform[] getDefaultPlatforms() {
        return ShareManager.getInstance().getPlatforms(22, 23, 24, 6);
    }

    public static ThirdPlatform[] loadPlatforms(IMemberToThirdPlatform iMembersToPlatforms) {
        try {
            List<ThirdPlatform> platforms = new ArrayList<>();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc;
            // try-with-resources closes the asset stream once parsing ends, even when parse
            // throws.
            try (InputStream in = ShareContext.getContext().getAssets().open(ShareConstants.PLATFORMS_CONFIG_FILE)) {
                doc = builder.parse(in);
            }
            NodeList childNodes = doc.getElementsByTagName("platform");
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node item = childNodes.item(i);
                if (item instanceof Element) {
                    PlatformConfig config = new PlatformConfig((Element) item);
                    if (config.enabled) {
                        ThirdPlatform platform = iMembersToPlatforms.newPlatform(config);
                        // Entries the factory does not turn into a platform are skipped, not added
                        // as null.
                        if (null != platform) {
                            platforms.add(platform);
                        }
                    }
                }
            }

            if (platforms.size() > 0) {
                return platforms.toArray(new ThirdPlatform[platforms.size()]);
            }

        } catch (Exception e) {
            // Any config, asset or parse error is only printed; control falls through to the null
            // return.
            e.printStackTrace();
        }
        return null;
    }
}
