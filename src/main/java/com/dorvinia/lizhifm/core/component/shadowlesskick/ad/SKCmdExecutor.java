package com.dorvinia.lizhifm.core.component.shadowlesskick.ad;

import org.json.JSONArray;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad engine's command executor (an ad service, not rebuilt): only the placeholder
 * filling that util.JsonParamsUtils asks of it, with this stand-in's own placeholder forms.
 * "${name}" takes the value of name from the params; "${name[i]}" takes the first match (its first
 * group, if it has one) of the regular expression regularMap[name][i] in that value.
 */
public class SKCmdExecutor {
    private static final Pattern INDEXED = Pattern.compile("\\$\\{([^}\\[]+)\\[(\\d+)]}");
    private static final Pattern PLAIN = Pattern.compile("\\$\\{([^}\\[]+)}");
    private static final SKCmdExecutor instance = new SKCmdExecutor();

    public static SKCmdExecutor getInstance() {
        return instance;
    }

    /**
     * Fills every "${name[i]}"; one without a param, rule or match becomes "".
     */
    public String replaceIndexedPlaceholders(String text, Map<String, Object> params, Map<String, Map<Integer, String>> regularMap) {
        Matcher matcher = INDEXED.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            Object value = params == null ? null : params.get(name);
            Map<Integer, String> rules = regularMap == null ? null : regularMap.get(name);
            String rule = rules == null ? null : rules.get(Integer.valueOf(matcher.group(2)));
            String filled = "";
            if (value != null && rule != null) {
                Matcher found = Pattern.compile(rule).matcher(String.valueOf(value));
                if (found.find()) {
                    filled = found.groupCount() > 0 ? found.group(1) : found.group();
                }
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(filled == null ? "" : filled));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    /**
     * Fills every "${name}". A value that is a list gives one result for each of its items (only
     * the first such placeholder is spread; later ones take the list's text); otherwise one result.
     */
    public JSONArray replaceUrlPlaceholders(String text, Map<String, Object> params, Map<String, Map<Integer, String>> regularMap) {
        JSONArray results = new JSONArray();
        Matcher matcher = PLAIN.matcher(text);
        while (matcher.find()) {
            Object value = params == null ? null : params.get(matcher.group(1));
            JSONArray items = value instanceof JSONArray ? (JSONArray) value
                    : value instanceof Collection ? new JSONArray((Collection<?>) value) : null;
            if (items != null) {
                String before = text.substring(0, matcher.start());
                String after = text.substring(matcher.end());
                for (int i = 0; i < items.length(); i++) {
                    results.put(fillPlain(before + items.opt(i) + after, params));
                }
                return results;
            }
        }
        results.put(fillPlain(text, params));
        return results;
    }

    private String fillPlain(String text, Map<String, Object> params) {
        Matcher matcher = PLAIN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = params == null ? null : params.get(matcher.group(1));
            matcher.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
