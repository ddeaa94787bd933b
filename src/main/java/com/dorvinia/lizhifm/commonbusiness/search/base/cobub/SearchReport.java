/*
 * Builds small JSON payloads that describe search events and hands each one to UmsAgent.a with an
 * event id, as the text returned by NBSJSONObjectInstrumentation.toString. Every method has the
 * same shape. It submits an anonymous Runnable to ThreadExecutor.BACKGROUND, fills a new
 * JSONObject inside run(), and catches any Exception so that nothing is thrown back to the caller.
 * The methods share no fields, so they can be called in any order and from any caller. Some take
 * the event id from the caller and others use a fixed string. Some pass two extra int arguments of
 * 1 to UmsAgent.a, while others use the three-argument form.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.cobub;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONObject;

/**
 * Static helpers only. Each call builds its own JSONObject from the argument values it captured,
 * so nothing carries over from one report to the next.
 */
public class SearchReport {

    /**
     * 通用上报
     *
     * @param context
     * @param eventId
     * @param from    来源 from
     * @param tabName tab名称
     * @param viewCls 栏目等来源
     */
    public static void reportFromEntry(Context context, final String eventId, final String from, final String tabName, final String viewCls) {
        // The payload is built inside the Runnable, not in the calling method, so the JSON work
        // and the UmsAgent.a call happen wherever ThreadExecutor.BACKGROUND runs it. The
        // parameters are declared final so that the anonymous class can capture them.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // Each of the three optional fields is added only when it is non-null. For
                    // example, from "home", tabName null and viewCls "Feed" give
                    // {"fromTag":"home","fromClass":"Feed"}, and all three null give {}.
                    if (from != null) {
                        param.put("fromTag", from);
                    }
                    if (tabName != null) {
                        param.put("tabName", tabName);
                    }
                    if (viewCls != null) {
                        param.put("fromClass", viewCls);
                    }
                    // The context given to UmsAgent.a is AppContext.getContext(), passed along
                    // with the caller's eventId and the JSON text. This call uses the
                    // three-argument form.
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(param));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportJson(Context context, final String eventId, final String reportJson) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // The string is stored as a JSON string value and is not parsed. For example,
                    // reportJson {"a":1} ends up as {"report_json":"{\"a\":1}"}, and an empty
                    // reportJson leaves the payload as {}.
                    if (!StringUtils2.isEmpty(reportJson)) {
                        param.put("report_json", reportJson);
                    }
                    // reportJson2, reportJsonAlt and reportJsonExtra build the same payload, but
                    // this method alone passes the trailing arguments 1 and 1 to UmsAgent.a.
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportVoiceFrom(Context context, final String eventId, final long voiceId, final String sourceTag, final String fromTab, final String fromClass) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // voiceId is a primitive long and has no check, so it is always written, even
                    // when it is 0 or negative.
                    jsonObject.put("voiceId", voiceId);
                    // sourceTag and fromTab are checked only for null, so an empty string is still
                    // sent. fromClass, below, is dropped whenever StringUtils2.isEmpty reports it
                    // empty. For example, voiceId 5, sourceTag "" and fromClass "" give
                    // {"voiceId":5,"fromTag":""}.
                    if (sourceTag != null) {
                        jsonObject.put("fromTag", sourceTag);
                    }
                    if (fromTab != null) {
                        jsonObject.put("fromTab", fromTab);
                    }
                    if (!StringUtils2.isEmpty(fromClass)) {
                        jsonObject.put("fromClass", fromClass);
                    }

                    // Uses the three-argument form, with no trailing 1, 1.
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 通用上报，报一段json串
     *
     * @param context
     * @param eventId
     * @param reportJson
     */
    public static void reportJson2(Context context, final String eventId, final String reportJson) {
        // Builds the same payload as reportJson, a single optional report_json string, but hands
        // it over with the three-argument UmsAgent.a call.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    if (!StringUtils2.isEmpty(reportJson)) {
                        param.put("report_json", reportJson);
                    }
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(param));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 通用上报
     *
     * @param context
     * @param eventId
     * @param voiceId   声音id
     * @param sourceTag source tag
     * @param fromTab   直接的card来源
     * @param fromClass 页面
     */
    public static void reportVoiceFromAlt(Context context, final String eventId, final long voiceId, final String sourceTag, final String fromTab, final String fromClass) {
        // Builds exactly the payload of reportVoiceFrom, with the same null and emptiness checks,
        // and uses the same three-argument call.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("voiceId", voiceId);
                    if (sourceTag != null) {
                        jsonObject.put("fromTag", sourceTag);
                    }
                    if (fromTab != null) {
                        jsonObject.put("fromTab", fromTab);
                    }
                    if (!StringUtils2.isEmpty(fromClass)) {
                        jsonObject.put("fromClass", fromClass);
                    }

                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportTypedJson(Context context, final String eventId, final int type, final String reportJson) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // type is always written, as a number. report_json follows only when
                    // StringUtils2.isEmpty says the string is not empty, so type 3 with an empty
                    // string gives {"type":3}.
                    param.put("type", type);

                    if (!StringUtils2.isEmpty(reportJson)) {
                        param.put("report_json", reportJson);
                    }
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(param));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportJsonAlt(Context context, final String eventId, final String reportJson) {
        // Builds the same payload as reportJson2 and makes the same three-argument call.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    if (!StringUtils2.isEmpty(reportJson)) {
                        param.put("report_json", reportJson);
                    }
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(param));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportSearchKey(Context context, final String eventId, final String searchKey) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // searchKey is put without a check. If it is null, org.json's put removes the
                    // key instead of failing, so the payload becomes {}.
                    jsonObject.put("searchKey", searchKey);
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportSearchQuery(Context context, final String searchKey, final String type, final String searchEvent, final int order, final String reallKey, final String source, final String reportJson, final String fromTag) {
        // The event id is always EVENT_SEARCH_QUERY. searchEvent is sent under the key source.
        // fromTag only chooses the branch below and is not itself part of the payload.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("searchKey", searchKey);
                    param.put("type", type);
                    param.put("source", searchEvent);
                    // equals is called on the literals, so a null type or fromTag just fails the
                    // test. When either test matches, "absolute":1 is sent and order is left out;
                    // otherwise order is sent and absolute is left out. For example, type
                    // "playListsId_play" with order 4 gives absolute 1 and no order, while type
                    // "text" with fromTag null and order 4 gives "order":4.
                    if ("playListsId_play".equals(type) || "think_item_click".equals(fromTag)) {
                        param.put("absolute", 1);
                    } else {
                        param.put("order", order);
                    }
                    // reallKey is stored under the key reallyKey. A null value here, in
                    // report_json, or in any of the strings above is dropped by put rather than
                    // rejected.
                    param.put("reallyKey", reallKey);
                    param.put("report_json", reportJson);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_QUERY", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportJsonExtra(Context context, final String eventId, final String reportJson) {
        // Builds the same payload as reportJson2 and reportJsonAlt: report_json only when it is
        // non-empty, with the three-argument call.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    if (!StringUtils2.isEmpty(reportJson)) {
                        param.put("report_json", reportJson);
                    }
                    UmsAgent.a(AppContext.getContext(), eventId, NBSJSONObjectInstrumentation.toString(param));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportExposure(Context context, final long id, final int order, final String tab, final String type, final String searchKey, final int absolute, final String reportJson, final String cardType, final String typeId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // Every field except labelType and tagName is put unconditionally. The numeric
                    // fields always appear, and a null string field drops out because put removes
                    // null values. The key here is lowercase searchkey, unlike searchKey in
                    // reportSearchKey and reportSearchQuery.
                    param.put("id", id);
                    param.put("order", order);
                    param.put("tab", tab);
                    param.put("type", type);
                    param.put("searchkey", searchKey);
                    param.put("absolute", absolute);
                    param.put("report_json", reportJson);
                    // cardType is sent as labelType and typeId as tagName, each only when it is
                    // non-null.
                    if (cardType != null) {
                        param.put("labelType", cardType);
                    }
                    if (typeId != null) {
                        param.put("tagName", typeId);
                    }
                    // Uses the fixed event id EVENT_SEARCH_EXPOSURE, the same one that
                    // reportSourceExposure uses for its payload, which also carries source.
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportResultExposure(Context context, final String event, final String searchKey, final long id, final int order, final String reportType, final String type, final int timestamp, final String reportJson, final String from) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("searchkey", searchKey);
                    param.put("order", order);
                    param.put("tab", reportType);
                    param.put("id", id);
                    param.put("type", type);
                    // The timestamp key holds System.currentTimeMillis(), read when the Runnable
                    // runs, not the int parameter named timestamp. That parameter goes under
                    // position instead. For example, a timestamp argument of 3 gives "position":3
                    // plus the clock value in milliseconds.
                    param.put("timestamp", System.currentTimeMillis());
                    param.put("position", timestamp);
                    param.put("report_json", reportJson);
                    param.put("source", from);
                    // absolute is set to 0 only when the caller's event id is exactly
                    // EVENT_SEARCH_RESULT. Any other id, including null, sends no absolute key.
                    // The id is passed to UmsAgent.a unchanged.
                    if ("EVENT_SEARCH_RESULT".equals(event)) {
                        param.put("absolute", 0);
                    }
                    UmsAgent.a(AppContext.getContext(), event, NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportResultExposureLabeled(Context context, final String event, final String searchKey, final long id, final int order, final String reportType, final String type, final int timestamp, final String reportJson, final String from, final String cardType, final String typeId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the same fields as reportResultExposure, including the clock value
                    // under timestamp, the int parameter under position and the
                    // EVENT_SEARCH_RESULT rule for absolute.
                    JSONObject param = new JSONObject();
                    param.put("searchkey", searchKey);
                    param.put("order", order);
                    param.put("tab", reportType);
                    param.put("id", id);
                    param.put("type", type);
                    param.put("timestamp", System.currentTimeMillis());
                    param.put("position", timestamp);
                    param.put("report_json", reportJson);
                    param.put("source", from);
                    if ("EVENT_SEARCH_RESULT".equals(event)) {
                        param.put("absolute", 0);
                    }
                    // The additions over reportResultExposure are labelType and tagName, taken
                    // from cardType and typeId and added only when each is non-null.
                    if (cardType != null) {
                        param.put("labelType", cardType);
                    }
                    if (typeId != null) {
                        param.put("tagName", typeId);
                    }
                    UmsAgent.a(AppContext.getContext(), event, NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportSourceExposure(Context context, final long id, final int order, final String tab, final String type, final String searchKey, final String source, final int absolute, final String reportJson, final String cardType, final String typeId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the same fields as reportExposure, plus source between searchkey and
                    // absolute. A null source is left out by put.
                    JSONObject param = new JSONObject();
                    param.put("id", id);
                    param.put("order", order);
                    param.put("tab", tab);
                    param.put("type", type);
                    param.put("searchkey", searchKey);
                    param.put("source", source);
                    param.put("absolute", absolute);
                    param.put("report_json", reportJson);
                    if (cardType != null) {
                        param.put("labelType", cardType);
                    }
                    if (typeId != null) {
                        param.put("tagName", typeId);
                    }
                    // Uses the same fixed event id as reportExposure, so payloads under
                    // EVENT_SEARCH_EXPOSURE may or may not carry source, depending on which method
                    // sent them.
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportBroadwiseExposure(Context context, final long id, final int order, final String tab, final String type, final String searchKey, final String source, final int absolute, final String reportJson) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Builds the same fields as reportSourceExposure but never labelType or
                    // tagName. It reports under its own fixed event id,
                    // EVENT_SEARCH_BROADWISE_EXPOSURE.
                    JSONObject param = new JSONObject();
                    param.put("id", id);
                    param.put("order", order);
                    param.put("tab", tab);
                    param.put("type", type);
                    param.put("searchkey", searchKey);
                    param.put("source", source);
                    param.put("absolute", absolute);
                    param.put("report_json", reportJson);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_BROADWISE_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportRecommendExposure(Context context, final String type, final String source, final String tab, final String searchKey, final int order) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("tab", tab);
                    param.put("searchkey", searchKey);
                    // absolute is fixed at 0 and not taken from a parameter, while order comes
                    // from the caller. The payload has no id and no report_json.
                    param.put("absolute", 0);
                    param.put("type", type);
                    param.put("source", source);
                    param.put("order", order);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_RECOMMEND_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportResultRecommendClick(Context context, final String type, final String source, final String searchKey, final String reportJson, final String tab, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", type);
                    param.put("source", source);
                    param.put("searchkey", searchKey);
                    // order and absolute are both fixed at 0 here, so the caller supplies no
                    // position. id, tab, the search key and report_json carry the per-item data.
                    param.put("order", 0);
                    param.put("absolute", 0);
                    param.put("id", id);
                    param.put("tab", tab);
                    param.put("report_json", reportJson);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_RESULT_RECOMMEND_CLICK", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportResultBroadwise(Context context, final String type, final String source, final String reportJson, final String tab, final String searchKey, final long id) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", type);
                    param.put("source", source);
                    // As in reportResultRecommendClick, order and absolute are both fixed at 0.
                    // Only the event id, EVENT_SEARCH_RESULT_BROADWISE, and the key order differ.
                    param.put("order", 0);
                    param.put("report_json", reportJson);
                    param.put("absolute", 0);
                    param.put("id", id);
                    param.put("tab", tab);
                    param.put("searchkey", searchKey);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_RESULT_BROADWISE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportResultAbsolute(Context context, final long id, final String tab, final String searchKey, final String type, final String source, final String reportJson) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("id", id);
                    param.put("tab", tab);
                    param.put("searchkey", searchKey);
                    param.put("type", type);
                    param.put("source", source);
                    param.put("report_json", reportJson);
                    // The opposite of the two methods above: absolute is fixed at 1 and order
                    // stays at 0.
                    param.put("absolute", 1);
                    param.put("order", 0);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_RESULT_ABSOLUTE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportResultRelated(Context context, final String type, final String source, final String reportJson) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only three strings are sent, and any that is null is omitted, so all three
                    // null give {}.
                    JSONObject param = new JSONObject();
                    param.put("type", type);
                    param.put("source", source);
                    param.put("report_json", reportJson);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_RESULT_RELATED", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportNewExposure(Context context, final int absolute) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // The payload holds nothing but absolute. For example, absolute 2 gives
                    // {"absolute":2}.
                    param.put("absolute", absolute);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_NEWEXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportAssociationExposure(Context context, final String type, final int absolute, final String reportJson, final String searchKey, final String reallKey) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", type);
                    param.put("absolute", absolute);
                    // source is fixed to "associate". reallKey is sent under the key reallkey,
                    // which is spelled differently from reallyKey in reportSearchQuery, so the two
                    // payloads use different keys for the same argument name.
                    param.put("source", "associate");
                    param.put("searchkey", searchKey);
                    param.put("reallkey", reallKey);
                    param.put("report_json", reportJson);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_ASSOCIATION_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 热搜词汇曝光
     *
     * @param context
     * @param keywordName
     * @param reportJson
     */
    public static void reportHotExposure(Context context, final String keywordName, final String reportJson) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // type and source are fixed to text and hotkey. The keyword goes under
                    // camel-case searchKey, not the lowercase searchkey used by the exposure
                    // methods.
                    param.put("type", "text");
                    param.put("source", "hotkey");
                    param.put("searchKey", keywordName);
                    param.put("report_json", reportJson);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_HOT_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * default曝光上传，提供关键词信息
     *
     * @param context
     * @param defaultKeywordName
     */
    public static void reportDefaultExposure(Context context, final String defaultKeywordName) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    param.put("type", "text");
                    // The fixed source bigdatasearchKey sets this payload apart from the hot and
                    // history keyword exposures. There is no report_json field.
                    param.put("source", "bigdatasearchKey");
                    param.put("searchKey", defaultKeywordName);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_DEFAULT_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 历史搜索词曝光上传，提供关键词信息
     *
     * @param context
     * @param keywordName
     */
    public static void reportHistoryExposure(Context context, final String keywordName) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // Only source and searchKey are sent. Unlike the hot and default keyword
                    // reports, this one has no type field.
                    param.put("source", "history");
                    param.put("searchKey", keywordName);
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_HISTORY_EXPOSURE", NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }

    /**
     * 电台节目上报
     *
     * @param context
     * @param event      事件id
     * @param source     来源页
     * @param playListId 补充参数
     * @param programId  补充参数
     */
    public static void reportPlaylistProgram(Context context, final String event, final String source, final long playListId, final long programId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // The event id comes from the caller. playListId and programId are primitive
                    // longs and are always written, even when 0.
                    param.put("source", source);
                    param.put("playListId", playListId);
                    param.put("programId", programId);
                    UmsAgent.a(AppContext.getContext(), event, NBSJSONObjectInstrumentation.toString(param), 1, 1);
                } catch (Exception e) {
                    // A failure here is printed with printStackTrace instead of going through
                    // LogUtils.error as in the other methods, and it is still swallowed.
                    e.printStackTrace();
                }
            }
        });
    }

    public static void reportPlaylistVoiceExposure(Context context, final long playlistId, final long voiceId, final long userId) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject param = new JSONObject();
                    // playlistId and voiceId are added only when they are greater than 0, while
                    // userId is always sent. For example, playlistId 0, voiceId 42 and userId 7
                    // give {"voiceId":42,"userId":7}.
                    if (playlistId > 0) {
                        param.put("playListId", playlistId);
                    }
                    if (voiceId > 0) {
                        param.put("voiceId", voiceId);
                    }
                    param.put("userId", userId);
                    // Uses the fixed event id EVENT_SEARCH_RESULT_PLAYLIST_VOICE_EXPOSURE with the
                    // three-argument form, without the trailing 1, 1.
                    UmsAgent.a(AppContext.getContext(), "EVENT_SEARCH_RESULT_PLAYLIST_VOICE_EXPOSURE", NBSJSONObjectInstrumentation.toString(param));
                } catch (Exception e) {
                    LogUtils.error(e);
                }

            }

        });

    }
}
