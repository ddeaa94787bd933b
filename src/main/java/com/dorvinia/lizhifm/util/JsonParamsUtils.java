/*
 * Fills placeholders in a JSON object and URL-encodes chosen values, and can flatten a JSON tree
 * into a key→value map. fillAndEncodeParams walks every key depth-first and mutates the given
 * object in place. It sends each scalar, and each non-object array, as text through
 * SKCmdExecutor's two placeholder replacers, using the map and the regex table. flattenJson goes
 * the other way: it collects leaf values from nested objects into one flat map, optionally
 * filtered by a key set.
 */
package com.dorvinia.lizhifm.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.core.component.shadowlesskick.ad.SKCmdExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json数据处理
 */
@NBSInstrumented
public class JsonParamsUtils {

    /**
     * 递归方法,将 json中的占位符替换为匹配后的内容并将 jsonParam中读取的实际值进行URLEncode处理,每个key只处理第一个,暂不支持数组
     * 
     * @param json 需要处理的json
     * @param jsonParam 经过处理的json参数,键值对组成的map
     * @param regularMap 正则表达式map,用于替换键值对中 value的占位符
     * @param needEncodeValKey 需要进行URLEncode的原json数据的键值
     * 
     * @return 处理后的json串
     */
    public static JSONObject fillAndEncodeParams(JSONObject json, Map<String, Object> jsonParam,
            Map<String, Map<Integer, String>> regularMap, Set<String> needEncodeValKey) {
        // Any exception ends processing of the remaining keys, and the partly modified object is
        // still returned.
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object valObj = json.get(key);
                if (valObj instanceof JSONArray) {
                    JSONArray valAry = (JSONArray) valObj;
                    for (int j = 0; j < valAry.length(); j++) {
                        Object item = valAry.get(j);
                        // Object elements are filled recursively in place; empty objects are
                        // skipped.
                        if (item instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) item;
                            if (jsonObject.length() > 0) {
                                fillAndEncodeParams(jsonObject, jsonParam, regularMap, needEncodeValKey);
                            }
                        } else {
                            // 整个数组按字符串进行替换
                            JSONArray replaceValAry = SKCmdExecutor.getInstance().replaceUrlPlaceholders(
                                    SKCmdExecutor.getInstance().replaceIndexedPlaceholders(valObj + "", jsonParam, regularMap), jsonParam, regularMap);
                            // For a non-object element, the text of the whole array (valObj, not
                            // item) is substituted and the key is overwritten with a single value.
                            // The loop still walks the original array in valAry, so this repeats
                            // once for each such element.
                            if (null != needEncodeValKey && needEncodeValKey.contains(key)) {
                                // With several results, each element is encoded and then the
                                // serialised array is encoded again. For example, ["a b","c"]
                                // becomes ["a+b","c"] and is stored as
                                // "%5B%22a%2Bb%22%2C%22c%22%5D".
                                if (replaceValAry.length() > 1) {
                                    // 处理数组类型比较少,需注意
                                    for (int i = 0; i < replaceValAry.length(); i++) {
                                        replaceValAry.put(i, URLEncoder.encode(replaceValAry.getString(i), "UTF-8"));
                                    }
                                    json.put(key, URLEncoder.encode(NBSJSONArrayInstrumentation.toString(replaceValAry), "UTF-8"));
                                } else {
                                    // A single result is encoded on its own. An empty result array
                                    // throws here and stops the walk.
                                    json.put(key, URLEncoder.encode(replaceValAry.getString(0), "UTF-8"));
                                }
                            } else {
                                // Keys that are not marked for encoding keep only the first
                                // replacement result, unencoded.
                                json.put(key, replaceValAry.get(0));
                            }
                            LogUtils.debug("key=%s,value=%s", key, replaceValAry);
                        }
                    }
                } else if (valObj instanceof JSONObject) {
                    // Nested objects are filled recursively and changed in place, so the parent
                    // needs no put.
                    JSONObject jsonObject = (JSONObject) valObj;
                    if (jsonObject.length() > 0) {
                        fillAndEncodeParams(jsonObject, jsonParam, regularMap, needEncodeValKey);
                    }
                } else {
                    // Scalars are turned into text with valObj + "". Indexed placeholders are
                    // replaced first, and that output goes to the URL placeholder replacer.
                    JSONArray replaceValAry = SKCmdExecutor.getInstance().replaceUrlPlaceholders(
                            SKCmdExecutor.getInstance().replaceIndexedPlaceholders(valObj + "", jsonParam, regularMap), jsonParam, regularMap);
                    // A null needEncodeValKey means nothing is encoded.
                    if (null != needEncodeValKey && needEncodeValKey.contains(key)) {
                        if (replaceValAry.length() > 1) {
                            // 处理数组类型比较少,需注意
                            for (int i = 0; i < replaceValAry.length(); i++) {
                                replaceValAry.put(i, URLEncoder.encode(replaceValAry.getString(i), "UTF-8"));
                            }
                            json.put(key, URLEncoder.encode(NBSJSONArrayInstrumentation.toString(replaceValAry), "UTF-8"));
                        } else {
                            json.put(key, URLEncoder.encode(replaceValAry.getString(0), "UTF-8"));
                        }
                    } else {
                        // Only the first replacement result is kept, which is the "只处理第一个" rule
                        // from the method's doc.
                        json.put(key, replaceValAry.get(0));
                    }
                    LogUtils.debug("key=%s,value=%s", key, replaceValAry);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        // The same instance that was passed in, now modified.
        return json;
    }

    /**
     * 从json包中获取参数
     * 
     * @param json 原始json串
     * @param tags 要获取的键集合,若为空则默认全部
     * @return 参数map
     */
    public static Map<String, Object> flattenJson(JSONObject json, Map<String, Object> tags) {
        // Nested objects are merged into one flat map, so a key repeated at different depths keeps
        // whichever value is put last. For example, {"a":1,"b":{"a":2}} gives a=2 when "b" is
        // iterated after "a". Arrays are stored whole and are not descended into.
        Map<String, Object> jsonParam = new HashMap<String, Object>();
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object valObj = json.get(key);
                if (valObj instanceof JSONObject) {
                    JSONObject valJson = (JSONObject) valObj;
                    // An empty nested object adds nothing, and the object itself is never stored
                    // under its key.
                    if (valJson.length() > 0) {
                        jsonParam.putAll(flattenJson(valJson, tags));
                    }
                } else {
                    if (tags != null) {
                        // Only the keys of tags are checked; their values are ignored.
                        if (tags.containsKey(key)) {
                            jsonParam.put(key, valObj);
                        }
                    } else {
                        jsonParam.put(key, valObj);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the entries gathered so far are returned.
            LogUtils.error(e);
        }
        return jsonParam;
    }
}
