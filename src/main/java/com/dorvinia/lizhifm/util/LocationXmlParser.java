/*
 * Parses the bundled location.xml asset into a list of province names and a map from each province
 * to its cities. Results are held in soft-reference caches, so the garbage collector may drop them
 * under memory pressure, and the next lookup reparses the asset.
 */
package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StreamUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocationXmlParser {
    /**
     * Can be cleared by the GC at any time, so every read must allow for get() returning null.
     */
    private static SoftReference<List<String>> provinceCache = null;
    private static SoftReference<Map<String, List<String>>> cityCache = null;

    /**
     * Reads and parses the whole asset on every call, and refreshes both caches only when parsing
     * finishes without error.
     */
    private static Map<String, List<String>> parseLocationXml() {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> provinces = null;
        List<String> cities = null;
        InputStreamReader reader = null;
        try {
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser xmlParser = parserFactory.newPullParser();
            reader = new InputStreamReader(AppContext.getContext().getAssets().open("location.xml"));
            xmlParser.setInput(reader);
            int type = xmlParser.getEventType();
            provinces = new ArrayList<String>();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlParser.getName();
                        // Each province tag starts a new city list, and the city tags that follow
                        // attach to the most recent province. A repeated province name replaces
                        // its map entry but appears twice in the province list.
                        if ("province".equals(tag)) {
                            String key = xmlParser.getAttributeValue(null, "name");
                            cities = new ArrayList<String>();
                            map.put(key, cities);
                            provinces.add(xmlParser.getAttributeValue(null, "name"));
                        } else if ("city".equals(tag)) {
                            cities.add(xmlParser.getAttributeValue(null, "name"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                type = xmlParser.next();
            }
            // On an exception these lines are skipped, so the caches keep their old values while
            // the partly filled map is still returned.
            provinceCache = new SoftReference<List<String>>(provinces);
            cityCache = new SoftReference<Map<String, List<String>>>(map);
        } catch (IOException e) {
            LogUtils.error(e);
        } catch (XmlPullParserException e) {
            LogUtils.error(e);
        } finally {
            StreamUtils.closeQuietly(reader);
        }
        return map;
    }

    public static List<String> getProvinces() {
        // Also reparses when the cached list exists but is empty.
        if (provinceCache == null || provinceCache.get() == null || provinceCache.get().size() <= 0) {
            parseLocationXml();
        }
        return provinceCache.get();
    }

    public static List<String> getCities(String province) {
        List<String> cities = null;
        // Looks in the cache first; a province not in the file gives null here.
        if (cityCache != null && cityCache.get() != null && cityCache.get().size() > 0) {
            cities = cityCache.get().get(province);
        }

        // A missing or empty entry forces a full reparse. A province absent from location.xml
        // therefore reparses the asset on every call and still returns null.
        if (cities == null || cities.size() <= 0) {
            cities = parseLocationXml().get(province);
        }

        return cities;
    }

}
